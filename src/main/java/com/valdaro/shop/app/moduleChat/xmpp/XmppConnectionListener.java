/*
 * Logs each connection lifecycle callback under one tag and does nothing else. XmppManager.connect
 * registers a new instance on every connection it builds.
 */
package com.valdaro.shop.app.moduleChat.xmpp;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectionListener implements ConnectionListener
{
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        // The resumed flag and the connection argument are not used, so resumed and fresh sessions
        // log the same line.
        Log.d("XmppConnecionListener", "    ----   authenticated");

    }

    @Override
    public void connected(XMPPConnection connection)
    {
        Log.d("XmppConnecionListener", "    ----   connected");
    }

    @Override
    public void connectionClosed() {
        Log.d("XmppConnecionListener", "    ----   connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e)
    {
        Log.d("XmppConnecionListener", "    ----   connectionClosedOnError");
    }

    /**
     * The countdown in seconds is not logged, only that a reconnect is pending.
     */
    @Override
    public void reconnectingIn(int seconds)
    {
        Log.d("XmppConnecionListener", "    ----   reconnectingIn");
    }

    @Override
    public void reconnectionFailed(Exception e)
    {
        Log.d("XmppConnecionListener", "    ----   reconnectionFailed");
    }

    @Override
    public void reconnectionSuccessful()
    {
        Log.d("XmppConnecionListener", "    ----   reconnectionSuccessful");
    }
}
