package com.valdaro.shop.app.moduleChat;

import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ZzScratchChatTest {
    @Test
    public void xmppLogin() throws Exception {
        AppConfig.imServerHost = "localhost";
        AppConfig.nickName = "13800000000";
        AppConfig.cachedStoreJson = "123456";
        long t0 = System.currentTimeMillis();
        XmppManager.login2();
        for (int i = 0; i < 100 && (XmppManager.getConnection() == null || !XmppManager.getConnection().isAuthenticated()); i++) {
            TestApp.idleFor(100);
        }
        System.out.println("took " + (System.currentTimeMillis() - t0) + " user " + XmppManager.getConnection().getUser());
        assertTrue(XmppManager.getConnection().isAuthenticated());
    }
}
