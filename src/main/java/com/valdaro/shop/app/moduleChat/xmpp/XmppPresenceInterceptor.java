/*
 * Logs each outgoing presence stanza and passes it on unchanged.
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.util.Log;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;

public class XmppPresenceInterceptor implements StanzaListener {
    @Override
    public void processPacket(Stanza packet) {
        Log.d("xmpp", "    XmppPresenceInterceptor");
    }
}
