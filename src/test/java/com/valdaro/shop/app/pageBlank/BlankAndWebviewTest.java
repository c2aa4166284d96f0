/*
 * Checks that the blank page and the webview open from their callers and that the older mine page
 * still starts the security center. Home's message icon opens the blank page and its exit button
 * closes it. The Mine tab's about row opens the webview with its title. The older mine activity is
 * built directly after home is launched.
 */
package com.valdaro.shop.app.pageBlank;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.act.Activity_myself;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageRegister.ActivityWebview;
import com.valdaro.shop.app.pageSecurityCenter.Activity_security_center;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlankAndWebviewTest {
    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class.
        TestApp.server();
    }

    @Test
    public void openFromTheirCallers() {
        MainActivity_shouye home = launch();
        tap(home, R.id.title_ivmessage);
        ActivityBlank blank = next(ActivityBlank.class);
        // The exit button of the title bar finishes the blank page.
        tap(blank, R.id.title4_ivExit);
        assertTrue(blank.isFinishing());

        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMineAboutCailiao);
        ActivityWebview about = next(ActivityWebview.class);
        // The webview's title shows the about-page title text.
        assertEquals("关于示例商城", text(about, R.id.pageWebview_tvTitle));
    }

    @Test
    public void oldMinePageOpensWhenStarted() {
        // Home is launched before the older mine page is built, and the returned activity is not
        // needed.
        launch();
        Activity_myself mine = Robolectric.buildActivity(Activity_myself.class).setup().get();
        tap(mine, R.id.page_wode_l4_anquanzhongxin);
        // next fails unless the tap started the security center.
        next(Activity_security_center.class);
    }
}
