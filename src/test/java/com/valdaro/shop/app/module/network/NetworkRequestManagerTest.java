/*
 * Drives NetworkRequestManager and HttpHelper against the test server, using TestApp.idle() to
 * wait for request threads and main-looper replies. Before each test, the login store is created
 * and AppConfig's saved phone and password are set to a seeded user. One test logs in, then sends
 * a request with an expired token and expects a fresh token plus the favourite goods. Another
 * checks a reply without a state and a login that gets an error status. The last starts the
 * launcher and waits for the home screen to be started.
 */
package com.valdaro.shop.app.module.network;

import android.os.Looper;

import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.util.LoginInfoStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's network layer against the server stand-in: login by challenge, then re-login on 401. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestManagerTest {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh store over the application context, so the login flag written during the test
        // can be read back.
        AppConfig.loginInfoStore = new LoginInfoStore(RuntimeEnvironment.getApplication());
        AppConfig.loginPhone = "13800000000";
        AppConfig.loginPassword = "123456";
    }

    @Test
    public void loginAnswersTheChallengeAndA401LogsInAgainAndRepeatsTheRequest() {
        NetworkRequestManager api = new NetworkRequestManager(RuntimeEnvironment.getApplication());
        // Login by challenge to the token URL. The assertions expect the reply to fill
        // AppConfig.tokenInfo, the login flag and userProfile.
        api.sendWithAuthenticator(AppConfig.buildTokenUrl(), "13800000000", "123456",
                AppConfig.requestCode151, AppConfig.acceptVersion1);
        TestApp.idle();
        assertEquals("Bearer", AppConfig.tokenInfo.getType());
        assertEquals("true", AppConfig.loginInfoStore.getValue(AppConfig.loginFlagKey));
        assertEquals("13800000000", AppConfig.userProfile.getUserName());
        String token = AppConfig.tokenInfo.getToken();
        // Reset so the goods list is checked only against the reply to the request below.
        AppConfig.goodsList = new ArrayList<>();

        // Sent with the token "expired". A new token and a one-item goods list show that the
        // manager logged in again and repeated the request.
        api.sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), "Bearer", "expired",
                AppConfig.requestCode130, AppConfig.acceptVersion1);
        TestApp.idle();
        assertNotEquals(token, AppConfig.tokenInfo.getToken());
        assertEquals(1, AppConfig.goodsList.size());
        assertEquals(Long.valueOf(1), AppConfig.goodsList.get(0).getId());
    }

    @Test
    public void aReplyWithoutStateReachesOnErrorAndAnErrorStatusFailsTheLogin() {
        // A one-element array lets the anonymous callback leave a result the test reads
        // afterwards.
        final String[] state = {null};
        HttpHelper.get(RuntimeEnvironment.getApplication(), AppConfig.buildFloorsUrl(), new HashMap<String, String>(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String json) {
                // A success is recorded as "0000" so the assertion below fails visibly if this
                // path is taken.
                state[0] = "0000";
            }

            @Override
            public void onError(String s, String message) {
                state[0] = s;
            }
        });
        TestApp.idle();
        // The floors reply has no state, so it has to reach onError with the state "1000".
        assertEquals("1000", state[0]);

        // Set by hand because no launcher runs in this test.
        ActivityLauncher.toastHelper = new ToastHelper(RuntimeEnvironment.getApplication());
        // Appending "/none" to the token URL makes the login request get an error status.
        new NetworkRequestManager(RuntimeEnvironment.getApplication()).sendWithAuthenticator(AppConfig.buildTokenUrl() + "/none",
                "13800000000", "123456", AppConfig.requestCode151, AppConfig.acceptVersion1);
        TestApp.idle();
        assertEquals("登录失败 请核对用户名和密码", AccountSteps.toast());
        // A failed login leaves "false" as the stored login flag.
        assertEquals("false", AppConfig.loginInfoStore.getValue(AppConfig.loginFlagKey));
    }

    @Test
    public void theHomeScreenOpensAgainWhenEveryFloorHasItsGoods() throws InterruptedException {
        AccountSteps.launch();
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls for up to 10 s until an activity start is recorded. It runs main-looper tasks one
        // at a time and sleeps 5 ms whenever none is due.
        for (long end = System.currentTimeMillis() + 10000; app.peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask(); // the home screen's start is seen right after the reply that sent it
            }
        }
        // If nothing was started in time, peekNextStartedActivity gives null and this line throws
        // rather than failing the assertion.
        assertEquals(MainActivity_shouye.class.getName(), app.peekNextStartedActivity().getComponent().getClassName());
        // Every floor's row was filled before the home screen started, so no entry of
        // goodsRowsSecondary is null.
        assertFalse(AppConfig.goodsRowsSecondary.contains(null));
    }
}
