/*
 * Handles each incoming chat message whose body is non-empty. A file sent inline in the "imgData"
 * property is written into the sounds or images directory and its local path is stored, while
 * plain text is stored as is. Every accepted message raises the sender's unread count, is inserted
 * into the chat database, is announced with the "ChatNewMsg" broadcast and is written to the chat
 * record log.
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;
import com.valdaro.shop.app.moduleChat.chat.ChatRecordLogger;
import com.valdaro.shop.app.moduleChat.chat.ChatTimeFormatter;
import com.valdaro.shop.app.moduleChat.chat.ChatUnreadStore;
import com.valdaro.shop.app.moduleChat.chat.FileUtils;

import java.io.File;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

public class XmppMessageListener implements PacketListener {
    /**
     * 接收消息监听
     */
    @Override
    public void processPacket(Stanza packet) {
        Log.d("xmpp", "      XmppMessageListener");
        Message msg = (Message) packet;
        // Other message types, and messages with a null or empty body, are dropped without any
        // store or broadcast.
        if (msg.getType() == Message.Type.chat && msg.getBody() != null && !msg.getBody().equals("")) {
            String from = XmppManager.getUsername(msg.getFrom());
            String content;
            if (JivePropertiesManager.getProperty(msg, "imgData") != null) {
                // File.getName keeps only the last path part, so "a/b/pic.jpg" becomes "pic.jpg"
                // and the file is written directly into the target directory.
                String fileName = new File(msg.getBody()).getName();
                // An empty name, ".", or ".." does not name a file, so such a message is dropped
                // entirely.
                if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                    return;
                }
                content = FileUtils.getFileType(fileName) == 1 ?
                        AppConfig.soundsDir + "/" + fileName :
                        AppConfig.imagesDir  + "/" + fileName;
                // The property's text is written to the path before the item is stored, so the
                // saved path refers to a file that has already been written.
                FileUtils.saveBase64ToFile(
                        JivePropertiesManager.getProperty(msg, "imgData").toString(),
                        content);
            } else {
                content = msg.getBody();
            }
            ChatItem chatItem = new ChatItem(0, from, from, "",
                    content, ChatTimeFormatter.formatNow(), 0);
            // The unread count and the database row are both updated before the broadcast, so
            // receivers reloading on "ChatNewMsg" see them.
            ChatUnreadStore.getInstance(NetApplication.getAppContext()).increaseUnread(from);
            ChatDbHelper.getInstance(NetApplication.getAppContext()).insert(chatItem);
            Intent intent = new Intent("xmppMessage");
            intent.putExtra("message", "ChatNewMsg");
            NetApplication.getAppContext().sendBroadcast(intent);
            ChatRecordLogger.log(from + "   " + content, from);
        }
    }
}
