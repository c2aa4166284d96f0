/*
 * Keeps one shared XMPP connection and one current chat in static fields for the whole chat
 * module. Almost every method goes through getConnection, which builds and connects a new
 * connection whenever none exists or the current one is not connected. login then authenticates on
 * a background thread and announces presence. openChat must run before either send method, because
 * both send through the stored chat. logout disconnects and clears the connection, so the next
 * getConnection starts over.
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;

import com.valdaro.shop.app.module.AppConfig;

public class XmppManager {
    private static AbstractXMPPConnection connection;
    private static Chat chat;

    /**
     * Builds a new connection each time with listeners and interceptors filtered by stanza type;
     * connect failures are only printed, so the connection stays set but not connected until
     * getConnection connects again.
     */
    public static void connect() {
        // Service name and host are the same server. It uses the standard client port 5222 and
        // gives up a connect attempt after 3 seconds.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(AppConfig.nickName, AppConfig.loginPassword)
                .setServiceName(AppConfig.imServerHost)
                .setHost(AppConfig.imServerHost)
                .setPort(5222)
                .setSendPresence(true)
                .setConnectTimeout(3 * 1000).build();
        connection = new XMPPTCPConnection(config);
        connection.addConnectionListener(new XmppConnectionListener());
        // Listeners get incoming stanzas and interceptors see outgoing ones before they are sent.
        // Each pair is filtered to messages or to presences, so every handler can cast its stanza
        // without checking.
        connection.addPacketListener(new XmppMessageListener(), new PacketTypeFilter(Message.class));
        connection.addPacketInterceptor(new XmppMessageInterceptor(), new PacketTypeFilter(Message.class));
        connection.addPacketListener(new XmppPresenceListener(), new PacketTypeFilter(Presence.class));
        connection.addPacketInterceptor(new XmppPresenceInterceptor(), new PacketTypeFilter(Presence.class));
        try {
            connection.connect();
        } catch (SmackException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * A chat is opened only when success is 0. Each call replaces the stored chat, so later sends
     * go to the most recently opened user. The null listener leaves incoming messages to the
     * connection-wide packet listener.
     */
    public static void openChat(String userJid, int success) {
        if (getConnection() != null && success == 0) {
            chat = ChatManager.getInstanceFor(getConnection()).createChat(toJid(userJid), null);
        }
    }

    /**
     * Example: "42" becomes "42@" followed by the configured server host.
     */
    public static String toJid(String userId) {
        return userId + "@" + AppConfig.imServerHost;
    }

    /**
     * Keys and values are paired by index, and the loop runs over the values, so propertyKeys
     * needs at least as many entries. When success is not 0 the message is built but not sent.
     */
    public static void sendMessageWithProperties(String content,
                                                 String[] propertyKeys, Object[] propertyValues,
                                                 int success) throws Exception {
        // getConnection may try a network connect on the calling thread before this check.
        if (getConnection() == null) {
            throw new Exception("XmppException");
        }
        Message message = new Message();
        for (int i = 0; i < propertyValues.length; i++) {
            JivePropertiesManager.addProperty(message, propertyKeys[i], propertyValues[i]);
        }
        message.setBody(content);
        if (success == 0) {
            chat.sendMessage(message);
        }
    }

    /**
     * Connects lazily, and again whenever the connection is not connected (its connect failed or
     * it was lost), so any caller can start the network connect on the calling thread.
     */
    public static AbstractXMPPConnection getConnection() {
        if (connection == null || !connection.isConnected()) {
            connect();
        }
        return connection;
    }

    /**
     * A null username loads the logged-in user's own card, and any other name loads the card of
     * name@host. Any exception is printed and gives null.
     */
    public static VCard loadVCard(String username) {
        VCard vCard;
        try {
            vCard = new VCard();
            // The vcard-temp provider is registered on each call so the server's reply can be
            // parsed into a VCard.
            ProviderManager.addIQProvider("vCard", "vcard-temp",
                    new VCardProvider());
            if (username == null) {
                vCard.load(getConnection());
            } else {
                vCard.load(getConnection(), username + "@" + AppConfig.imServerHost);
            }
            if (vCard != null) {
                return vCard;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * content must not be null. An empty string is only logged, and when success is not 0 nothing
     * is sent.
     */
    @SuppressLint("NewApi")
    public static void sendTextMessage(String content, int success) throws Exception {
        if (getConnection() == null)
            throw new Exception("XmppException");
        if (content.isEmpty()) {
            Log.d("", "message is null");
        } else if (success == 0)
            chat.sendMessage(content);

    }

    /**
     * Keeps the part before the first "@". For example, "42@host/phone" gives "42".
     */
    public static String getUsername(String userJid) {
        return userJid.split("@")[0];
    }

    /**
     * A connection must already exist. Clearing it makes the next getConnection build and connect
     * a fresh one.
     */
    public static void logout() {
        connection.disconnect();
        connection = null;
        Log.d("xmppSmack", "-------xmpp login out");
    }

    public static void login() {
        // Runs on a new thread because getConnection may connect over the network, which Android
        // forbids on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // getUser returns null until the connection is authenticated, so calling login
                    // again after success does nothing.
                    if (getConnection() != null && getConnection().getUser() == null) {
                        try {
                            getConnection().login();
                            // After authenticating, an available presence is sent so contacts see
                            // this user online.
                            Presence presence = new Presence(Presence.Type.available);
                            getConnection().sendPacket(presence);
                            Log.d("loginXmppServer", "------登录成功");
                        } catch (SmackException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (XMPPException e) {
                    // An XMPPException, for example rejected credentials, drops the connection so
                    // the next attempt starts from a new one.
                    XmppManager.logout();
                    Log.d("loginXmppServer", "------登录失败");
                }

            }
        }).start();
    }

    /**
     * Sends a presence subscribe request to the user's JID. It returns true only if the stanza was
     * handed to the connection without an exception.
     */
    public static boolean sendSubscribeRequest(String userJid) {
        Presence subscribe;
        boolean success = false;
        if (getConnection() != null) {
            try {
                subscribe = new Presence(Presence.Type.subscribe);
                subscribe.setTo(toJid(userJid));
                getConnection().sendPacket(subscribe);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
