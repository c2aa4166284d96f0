package com.valdaro.shop.app.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * The intent is built but never sent, so friend state changes reach no receiver.
 */
public class XmppPresenceListener implements PacketListener {
    @Override
    public void processPacket(Stanza packet) {
        Log.d("xmpp", "    XmppPresenceListener");
        Presence pre = (Presence) packet;
        Intent intent = new Intent("xmppMessage");
        intent.putExtra("message", "friendStateChange");
    }
}
