/*
 * Keeps chat history in SQLite through one shared helper. insert adds a row for each message,
 * getChatList picks the last row of each conversation, and getMessages returns a window of the
 * newest rows for one conversation. Both reads go through query, which maps each cursor row to a
 * ChatItem. The contact table is created here, but only the unread store reads and writes it.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdaro.shop.app.customBean.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录数据库：每条发送或收到的消息一行（表 chat），每个会话的未读数一行（表 contact，由
 * ChatUnreadStore 使用）。Rows are ordered by _id, the order they were stored in.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    /**
     * A single helper for the whole app, so every caller uses the same open database.
     */
    private static ChatDbHelper instance;

    private ChatDbHelper(Context context) {
        super(context, "chat.db", null, 1);
    }

    public static synchronized ChatDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the static instance does
            // not hold an activity.
            instance = new ChatDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatType INTEGER, chatName TEXT, "
                + "username TEXT, headImg TEXT, msg TEXT, sendDate TEXT, inOrOut INTEGER)");
        db.execSQL("CREATE TABLE contact (chatName TEXT PRIMARY KEY, unread INTEGER)");
    }

    /**
     * Empty, so raising the version passed to the constructor would leave existing tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ChatItem item) {
        ContentValues values = new ContentValues();
        values.put("chatType", item.chatType);
        values.put("chatName", item.chatName);
        values.put("username", item.username);
        values.put("headImg", item.headImg);
        values.put("msg", item.msg);
        values.put("sendDate", item.sendDate);
        values.put("inOrOut", item.inOrOut);
        // Runs on the caller's thread. AUTOINCREMENT gives each new row a higher _id, which is the
        // order every query relies on.
        getWritableDatabase().insert("chat", null, values);
    }

    /**
     * 会话列表：每个会话的最后一条消息，最新的在前
     */
    public List<ChatItem> getChatList() {
        // The inner query takes the highest _id for each chatName. For example, rows 3 and 7 for A
        // and row 5 for B give 7, then 5.
        return query("SELECT * FROM chat WHERE _id IN (SELECT MAX(_id) FROM chat GROUP BY chatName) ORDER BY _id DESC",
                new String[0]);
    }

    /**
     * 与 chatName 的最近 count 条消息，按时间先后
     */
    public List<ChatItem> getMessages(String chatName, int count) {
        // The inner query takes the newest count rows by descending _id, and the outer query puts
        // them back oldest first. With rows 1 to 45 for this chat and a count of 20, it returns
        // rows 26 to 45.
        return query("SELECT * FROM (SELECT * FROM chat WHERE chatName = ? ORDER BY _id DESC LIMIT ?) ORDER BY _id",
                new String[]{chatName, String.valueOf(count)});
    }

    private List<ChatItem> query(String sql, String[] args) {
        List<ChatItem> items = new ArrayList<ChatItem>();
        // Columns are looked up by name, so the column order that SELECT * returns does not
        // matter.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                items.add(new ChatItem(cursor.getInt(cursor.getColumnIndex("chatType")),
                        cursor.getString(cursor.getColumnIndex("chatName")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("headImg")),
                        cursor.getString(cursor.getColumnIndex("msg")),
                        cursor.getString(cursor.getColumnIndex("sendDate")),
                        cursor.getInt(cursor.getColumnIndex("inOrOut"))));
            }
        } finally {
            // Closed in finally, so the cursor is released even if mapping a row throws.
            cursor.close();
        }
        return items;
    }
}
