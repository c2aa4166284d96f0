/*
 * Tests logging in from the mine tab against the test server. Each test registers a fresh account
 * with password 123456 through AccountSteps.newUser. A right login closes the login screen and
 * shows the user on home. A wrong one leaves the screen open with a failure toast.
 */
package com.valdaro.shop.app.pageLogin;

import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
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
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Expects home's mine tab to offer the login icon, which holds only while nobody is logged in.
     */
    private Activity_login openLogin(MainActivity_shouye home) {
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivLogin);
        return next(Activity_login.class);
    }

    @Test
    public void logsInFromTheMineTab() {
        String phone = newUser();
        MainActivity_shouye home = launch();
        Activity_login login = openLogin(home);
        // The first field takes the phone number and the second the password.
        type(login, R.id.page_login_et1, phone);
        type(login, R.id.page_login_et2, "123456");
        tap(login, R.id.page_login_btn1);
        TestApp.idle();

        // The login screen closes, and home's mine tab shows the user icon and the phone number.
        assertTrue(login.isFinishing());
        assertTrue(AppConfig.isRefreshing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pageMylf_ivIcon).getVisibility());
        assertEquals(phone, text(home, R.id.pageMyself_tvUserName));
    }

    @Test
    public void wrongPasswordShowsTheFailure() {
        String phone = newUser();
        Activity_login login = openLogin(launch());
        type(login, R.id.page_login_et1, phone);
        // "654321" differs from the password the account was registered with, so the server
        // refuses the login.
        type(login, R.id.page_login_et2, "654321");
        tap(login, R.id.page_login_btn1);
        TestApp.idle();

        assertFalse(login.isFinishing());
        assertEquals("登录失败 请核对用户名和密码", toast());
    }
}
