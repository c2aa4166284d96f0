/*
 * Records each outgoing chat-type message in the local chat database, then sends the "xmppMessage"
 * broadcast with "ChatNewMsg" so chat screens can reload.
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;
import com.valdaro.shop.app.moduleChat.chat.ChatTimeFormatter;
import com.valdaro.shop.app.moduleChat.chat.FileUtils;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

public class XmppMessageInterceptor implements StanzaListener {
    @Override
    public void processPacket(Stanza packet) {
        Log.d("xmpp", "     XmppMessageInterceptor");
        Message msg = (Message) packet;
        if (msg.getType() == Message.Type.chat) {
            String to = XmppManager.getUsername(msg.getTo());
            // Without an "imgData" property the body is stored as text. With one, the body is a
            // file name, and content becomes its path under the sounds directory when getFileType
            // returns 1, or under the images directory otherwise.
            String content = JivePropertiesManager.getProperty(msg, "imgData") == null ? msg.getBody() :
                    FileUtils.getFileType(msg.getBody()) == 1 ?
                    AppConfig.soundsDir + "/" + msg.getBody() :
                    AppConfig.imagesDir  + "/" + msg.getBody();
            // The recipient fills both name fields. The last argument is 1 here, while
            // XmppMessageListener passes 0 for received messages.
            ChatItem chatItem = new ChatItem(0, to, to, "",
                    content, ChatTimeFormatter.formatNow(), 1);
            ChatDbHelper.getInstance(NetApplication.getAppContext()).insert(chatItem);
            Intent intent = new Intent("xmppMessage");
            intent.putExtra("message", "ChatNewMsg");
            NetApplication.getAppContext().sendBroadcast(intent);
        }
    }
}
