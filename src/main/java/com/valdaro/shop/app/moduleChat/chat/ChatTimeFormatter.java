/*
 * Turns dates into text: the current time through a pattern, a digit-by-digit table lookup for
 * numbers, and a relative description that compares a date with now. The relative path first
 * parses a string into a Date. It then derives local day and week counts for both dates and picks
 * the first matching bucket, from same minute down to month and day.
 */
package com.valdaro.shop.app.moduleChat.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化类
 * 
 */
public class ChatTimeFormatter
{

    public static String formatNow()
    {
        // Delegates to formatCurrentTime with a fixed pattern.
        return formatCurrentTime("");
    }

    public static String formatDigits(int num)
    {
        // Each decimal digit of num indexes this eight-entry table; the only caller here passes a
        // weekday from 1 to 7, a single digit within range.
        String[] digits =
        { "", "", "", "", "", "", "", "" };
        char[] ch = String.valueOf(num).toCharArray();
        int length = ch.length;
        String val = "";
        for (int i = 0; i < length; i++)
        {
            int index = Integer.parseInt(ch[i] + "");
            val += digits[index];
        }
        return val;
    }

    public static String formatCurrentTime(String formatString)
    {
        // A new formatter per call uses the default locale and time zone; an invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * 使用计算逻辑，根据格式模版和date对象，生成对应日期格式字符串
     * 
     * @param formatString
     *            格式模版
     * @param now
     *            日期
     * @return 日期格式字符串
     */
    private static String formatTimeDescription(String formatString, Date now)
    {
        // formatString is only checked for null or empty and is never applied as a pattern.
        String time = "";
        // 日期解析失败(now 为 null)时同样返回空串
        if (formatString == null || "".equals(formatString) || now == null)
        {
            return time;
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            Calendar dreamCal = Calendar.getInstance();
            dreamCal.setTime(now);
            // 天数和周数都从1970年算起(周从周日开始)，跨年也不会混淆
            int dreamDayOfYear = (int) ((dreamCal.getTimeInMillis() + dreamCal.get(Calendar.ZONE_OFFSET) + dreamCal.get(Calendar.DST_OFFSET)) / 86400000L);
            // With +4, day 3 (a Sunday) gives week 1, so week numbers change on Sundays; the
            // weekday bucket therefore also accepts a Sunday in the next week number, keeping
            // Monday to Sunday together.
            int dreamWeek = (dreamDayOfYear + 4) / 7;
            int dreamHour = dreamCal.get(Calendar.HOUR_OF_DAY);
            int dreamMonth = dreamCal.get(Calendar.MONTH) + 1;
            // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Sunday gives 0 and
            // becomes 7, Monday gives 1.
            int dreamWeekDay = (dreamCal.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? 7 : (dreamCal.get(Calendar.DAY_OF_WEEK) - 1);
            int dreamMinute = dreamCal.get(Calendar.MINUTE);

            Calendar curCal = Calendar.getInstance();
            curCal.setTime(new Date());

            int curDayOfYear = (int) ((curCal.getTimeInMillis() + curCal.get(Calendar.ZONE_OFFSET) + curCal.get(Calendar.DST_OFFSET)) / 86400000L);
            int curWeek = (curDayOfYear + 4) / 7;
            int curHour = curCal.get(Calendar.HOUR_OF_DAY);
            int curMinute = curCal.get(Calendar.MINUTE);

            StringBuilder strDreamHour = new StringBuilder(dreamHour + "");
            StringBuilder strdreamMinute = new StringBuilder(dreamMinute + "");
            if (dreamHour < 10)
            {
                strDreamHour.insert(0, "");
            }
            if (dreamMinute < 10)
            {
                strdreamMinute.insert(0, "");
            }

            // Buckets are tried in order and the first match wins, so each later one sees only
            // dates the earlier ones rejected.
            if (dreamDayOfYear == curDayOfYear && dreamHour == curHour && dreamMinute == curMinute)
            {
                // 当前时间发表
                sb.append("");
            }
            else if (dreamDayOfYear == curDayOfYear && dreamHour == curHour)
            {
                // 当前分钟-表示时间
                int minute = Math.abs(curMinute - dreamMinute);
                // Math.abs means a time later in the current hour also gives a positive count:
                // 10:50 seen at 10:35 gives 15.
                sb.append(minute).append("");
            }
            else if (curDayOfYear - dreamDayOfYear >= 0
                    && curDayOfYear - dreamDayOfYear < 1
                    && curHour - dreamHour < 24
                    && curHour - dreamHour > 0)
            {
                // 当前小时-表示
                int hour = curHour - dreamHour;
                // The day test allows only a difference of 0, so this is an earlier hour today:
                // posted at 09:40 and seen at 11:05 gives 2.
                sb.append(hour).append("");
            }
            else if (curDayOfYear == dreamDayOfYear)
            {
                // 今天
                sb.append("").append(strDreamHour).append("").append(
                        strdreamMinute);
            }
            else if (curDayOfYear - dreamDayOfYear == 1)
            {
                // 昨天
                sb.append("").append(strDreamHour).append("").append(
                        strdreamMinute);
            }
            else if (curDayOfYear - dreamDayOfYear == 2)
            {
                // 前天
                sb.append("").append(strDreamHour).append("").append(
                        strdreamMinute);
            }
            else if (dreamDayOfYear - curDayOfYear == 1)
            {
                // 明天
                sb.append("").append(strDreamHour).append("").append(
                        strdreamMinute);
            }
            else if (dreamDayOfYear - curDayOfYear == 2)
            {
                // 后天
                sb.append("").append(strDreamHour).append("").append(
                        strdreamMinute);
            }
            else if ((dreamWeek == curWeek && dreamDayOfYear > curDayOfYear)
                    || (dreamWeek - curWeek == 1 && dreamWeekDay == 7))
            {
                // 周
                sb.append("").append(formatDigits(dreamWeekDay)).append(" ")
                        .append(strDreamHour).append("")
                        .append(strdreamMinute);
            }
            else if (dreamWeek - curWeek == 1)
            {
                // 下周
                sb.append("").append(formatDigits(dreamWeekDay)).append(" ")
                        .append(strDreamHour).append("")
                        .append(strdreamMinute);
            }
            else
            {

                // 几月几号
                StringBuilder strDreamMonth = new StringBuilder(dreamMonth + "");
                // Fallback for any date outside the earlier buckets, past or future, shown by
                // month and day with hour and minute.
                int dreamDay = dreamCal.get(Calendar.DAY_OF_MONTH);
                StringBuilder strDreamDay = new StringBuilder(dreamDay + "");
                if (dreamMonth < 10)
                {
                    strDreamMonth.insert(0, "");
                }
                if (dreamDay < 10)
                {
                    strDreamDay.insert(0, "");
                }

                sb.append(strDreamMonth).append("").append(strDreamDay)
                        .append("").append(strDreamHour).append("").append(
                                strdreamMinute);
            }
            time = sb.toString();
            return time;
        }
    }

    /**
     * 根据日期字符串，返回模糊化时间描述
     * 
     * @param dateString
     *            日期字符串
     * @return 模糊化时间描述
     */
    public static String formatRelativeTime(String dateString)
    {
        // The same string serves as the guard argument and as the text to parse; a parse failure
        // gives null, which the guard catches.
        return formatTimeDescription(dateString, parseDate(dateString));
    }

    /**
     * @param dateString
     *            日期字符串
     * @return 解析出的日期，解析失败时为 null
     */
    public static Date parseDate(String dateString)
    {
        // Any parse exception is swallowed, so callers must check for null.
        Date dt = null;
        try
        {
            dt = new SimpleDateFormat("").parse(dateString);
        }
        catch (Exception e)
        {
        }
        return dt;
    }
}
