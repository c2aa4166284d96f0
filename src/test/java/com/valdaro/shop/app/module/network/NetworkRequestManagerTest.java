package com.valdaro.shop.app.module.network;

import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.util.LoadingDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The app's network layer against the server stand-in: login by challenge, then re-login on 401. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestManagerTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.loadingDialog = new LoadingDialog(RuntimeEnvironment.getApplication());
        AppConfig.cachedClassJsonB = "13800000000";
        AppConfig.cachedStoreJson = "123456";
    }

    @Test
    public void loginAnswersTheChallengeAndA401LogsInAgainAndRepeatsTheRequest() {
        NetworkRequestManager api = new NetworkRequestManager(RuntimeEnvironment.getApplication());
        api.sendWithAuthenticator(AppConfig.buildTokenUrl(), "13800000000", "123456",
                AppConfig.requestCode151, AppConfig.pageSizeDefaultA);
        TestApp.idle();
        assertEquals("Bearer", AppConfig.tokenInfo.getType());
        assertEquals("true", AppConfig.loadingDialog.getValue(AppConfig.loginFlagKey));
        assertEquals("13800000000", AppConfig.userProfile.getUserName());
        String token = AppConfig.tokenInfo.getToken();
        AppConfig.goodsList = new ArrayList<>();

        api.sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), "Bearer", "expired",
                AppConfig.requestCode130, AppConfig.pageSizeDefaultA);
        TestApp.idle();
        assertNotEquals(token, AppConfig.tokenInfo.getToken());
        assertEquals(1, AppConfig.goodsList.size());
        assertEquals(Long.valueOf(1), AppConfig.goodsList.get(0).getId());
    }
}
