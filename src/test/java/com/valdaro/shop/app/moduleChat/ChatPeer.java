package com.valdaro.shop.app.moduleChat;

import android.os.Looper;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other side of a chat: a second XMPP client on the chat server of stubs/prosody, logged in as
 * a store's customer-service user (password 123456).
 */
final class ChatPeer {
    private final XMPPTCPConnection connection;
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    ChatPeer(String user) throws Exception {
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, "123456").setServiceName("localhost").setHost("127.0.0.1")
                .setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                received.add((Message) stanza);
            }
        }, MessageTypeFilter.CHAT);
        connection.connect();
        connection.login();
    }

    /** Sends a chat message to a shop user; with imgData it is a picture as the app sends them. */
    void send(String to, String body, String imgData) throws Exception {
        Message m = new Message(to + "@localhost", Message.Type.chat);
        m.setBody(body);
        if (imgData != null) {
            JivePropertiesManager.addProperty(m, "imgData", imgData);
        }
        connection.sendStanza(m);
    }

    /** The next message received whose body starts with prefix (earlier ones, e.g. offline ones, skipped). */
    Message receive(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Message m;
        while ((m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (m.getBody() != null && m.getBody().startsWith(prefix)) {
                return m;
            }
        }
        throw new AssertionError("no message " + prefix);
    }

    void close() {
        connection.disconnect();
    }

    /** Idles the main looper until the condition holds (the app's chat runs on Smack's threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
