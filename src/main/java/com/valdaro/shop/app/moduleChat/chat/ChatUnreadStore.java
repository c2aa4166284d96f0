/*
 * Counts unread messages for each conversation in the contact table through one shared instance
 * that reuses the chat database helper. A conversation with no row reads as 0.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 每个会话的未读消息数，存放在 ChatDbHelper 的 contact 表中。
 */
public class ChatUnreadStore {

    private static ChatUnreadStore instance;
    private final ChatDbHelper dbHelper;

    private ChatUnreadStore(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    public static synchronized ChatUnreadStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChatUnreadStore(context);
        }
        return instance;
    }

    /**
     * Inserts a zero row only when none exists, then adds one, so the first call leaves the count
     * at 1. Being synchronized on the single instance keeps the two statements of concurrent
     * callers from interleaving.
     */
    public synchronized void increaseUnread(String chatName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO contact (chatName, unread) VALUES (?, 0)", new Object[]{chatName});
        db.execSQL("UPDATE contact SET unread = unread + 1 WHERE chatName = ?", new Object[]{chatName});
    }

    public int getUnreadCount(String chatName) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT unread FROM contact WHERE chatName = ?",
                new String[]{chatName});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 打开会话后清零
     */
    public void clearUnread(String chatName) {
        // Changes only an existing row; a conversation that was never counted still has no row,
        // which getUnreadCount reads as 0.
        dbHelper.getWritableDatabase().execSQL("UPDATE contact SET unread = 0 WHERE chatName = ?", new Object[]{chatName});
    }
}
