/*
 * Tests the launcher screen in two ways. Starting the app again after a login restores that login
 * once the runtime state has been dropped. A newer offered version keeps the user on the splash
 * screen.
 */
package com.valdaro.shop.app.pageLauncher;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.endProcess;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.newUser;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void opensHomeAndLogsInAgainWithTheSavedLogin() {
        // The account is registered directly at the server. After the login, endProcess drops
        // refreshing, the profile and the token, so the second launch can only log in again from
        // what the app saved.
        String phone = newUser();
        launch();
        TestApp.login(phone, "123456");
        endProcess();

        MainActivity_shouye home = launch();
        tap(home, R.id.main_tabMy);
        // The mine tab shows the user as logged in without any login screen being opened.
        assertTrue(AppConfig.isRefreshing());
        assertEquals(phone, text(home, R.id.pageMyself_tvUserName));
    }

    @Test
    public void mandatoryUpdateKeepsTheUserOnTheSplash() {
        // The offered version "1.1" is set above the installed versionName, which is patched to
        // "0.9". The splash is then expected to show the upgrade toast, stay open, and start no
        // screen.
        System.setProperty(IFlytekUpdate.VERSION_PROPERTY, "1.1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        try {
            ActivityLauncher splash = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
            TestApp.idle();

            assertEquals("抱歉!APP需要升级才能继续使用", toast());
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Clearing the property in finally keeps later tests in the same JVM from seeing an
            // offered update.
            System.clearProperty(IFlytekUpdate.VERSION_PROPERTY);
        }
    }
}
