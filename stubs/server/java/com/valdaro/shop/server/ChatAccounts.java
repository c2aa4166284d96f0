// Part of the stand-in for the app's own server (stubs/server), which the tests and StartApp run on this machine.
package com.valdaro.shop.server;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

/**
 * The chat account of a newly registered shop user (login name and password as in the shop), made on
 * the chat server of stubs/prosody by in-band registration, when the setting valdaro.im.host names
 * one. The app logs in to the chat server with the same name and password.
 */
final class ChatAccounts {
    private ChatAccounts() {
    }

    static void create(String user, String password) {
        String host = System.getProperty("valdaro.im.host");
        if (host == null) {
            return;
        }
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(host).setHost(host).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        try {
            c.connect();
            AccountManager accounts = AccountManager.getInstance(c);
            accounts.sensitiveOperationOverInsecureConnection(true);
            accounts.createAccount(user, password);
        } catch (Exception e) {
            System.err.println("chat account " + user + " not created: " + e);
        } finally {
            c.disconnect();
        }
    }
}
