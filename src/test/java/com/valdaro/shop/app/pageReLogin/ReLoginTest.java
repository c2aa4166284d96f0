/*
 * Robolectric test of logging out from the settings screen opened from the My tab. It logs in a
 * new user, checks the version label, taps the settings button and runs the queued work. It then
 * checks that the login screen is opened, that the AppConfig login state is cleared and that the
 * home screen has switched back to its logged-out views.
 */
package com.valdaro.shop.app.pageReLogin;

import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.newUser;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void logsOutFromTheSettings() {
        String phone = newUser();
        MainActivity_shouye home = launch();
        TestApp.login(phone, "123456");
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivSetting);
        ActivityReLogin settings = next(ActivityReLogin.class);
        assertEquals("当前版本V1.0", text(settings, R.id.pageRelogin_tv));
        tap(settings, R.id.pageRelogin_btnLogin);
        TestApp.idle();

        next(Activity_login.class);
        // After logout, isRefreshing() is false, which is the opposite of what the login and
        // password-change tests expect while logged in.
        assertFalse(AppConfig.isRefreshing());
        // The store keeps the login flag as a string, so the test compares it with "false" and not
        // with a boolean.
        assertEquals("false", AppConfig.loginInfoStore.getValue(AppConfig.loginFlagKey));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pageMylf_ivLogin).getVisibility());
        // The My tab shows the login button again and hides the avatar icon, the reverse of the
        // avatar test's final check.
        assertEquals(View.GONE, home.findViewById(R.id.pageMylf_ivIcon).getVisibility());
    }
}
