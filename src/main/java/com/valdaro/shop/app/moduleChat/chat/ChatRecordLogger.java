/*
 * Appends one timestamped line per call to a text file for each chat, creating the records folder
 * when it is missing. Any failure is logged and never reaches the caller.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.util.Log;

import com.valdaro.shop.app.module.AppConfig;

import java.io.File;
import java.io.FileWriter;

/**
 * 聊天记录日志：每个会话一个文本文件（appDataDir/records/<chatName>.txt），每条消息追加一行。
 */
public class ChatRecordLogger {

    public static void log(String line, String chatName) {
        FileWriter writer = null;
        try {
            File dir = new File(AppConfig.appDataDir + "/records");
            dir.mkdirs();
            // Opened in append mode so earlier lines are kept; chatName is used as the file name
            // unchanged.
            writer = new FileWriter(new File(dir, chatName + ".txt"), true);
            writer.write(ChatTimeFormatter.formatNow() + "   " + line + "\n");
        } catch (Exception e) {
            Log.d("ChatRecordLogger", "    ----   " + e.getMessage());
        } finally {
            // writer stays null if opening failed, so close is attempted only on a writer that was
            // opened.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
