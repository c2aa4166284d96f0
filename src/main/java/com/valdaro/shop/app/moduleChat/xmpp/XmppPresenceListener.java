/*
 * For every incoming presence stanza, sends the "xmppMessage" broadcast with the value
 * "friendStateChange".
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.valdaro.shop.app.module.NetApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Tells the contact list through the "xmppMessage" broadcast that a friend's state changed.
 */
public class XmppPresenceListener implements PacketListener {
    @Override
    public void processPacket(Stanza packet) {
        Log.d("xmpp", "    XmppPresenceListener");
        Presence pre = (Presence) packet;
        Intent intent = new Intent("xmppMessage");
        // The intent carries neither the sender nor the presence type, so receivers must reload
        // contact states themselves.
        intent.putExtra("message", "friendStateChange");
        NetApplication.getAppContext().sendBroadcast(intent);
    }
}
