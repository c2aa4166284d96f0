/*
 * Drives the password-reset screen under Robolectric, reaching it from the home screen's mine tab
 * through the login screen. The tests type into its fields, tap its views and check toasts, which
 * screens are finishing, and the login state in AppConfig. One test follows the full SMS path
 * against the test server. The other checks the order of the field checks and the two password
 * visibility toggles. openReset keeps home and login in fields so the success test can check all
 * three screens afterwards.
 */
package com.valdaro.shop.app.pageFindBackPassword;

import android.text.InputType;
import android.widget.EditText;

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
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindBackPasswordTest {
    @BeforeClass
    public static void startServer() {
        // Called before any test so the tests can later ask TestApp.server() for the SMS code it
        // issued.
        TestApp.server();
    }

    private MainActivity_shouye home;
    private Activity_login login;

    /**
     * next() consumes started intents up to the wanted class, so the taps must come in this order:
     * the login screen exists before its page_login_tv6 tap starts the reset intent.
     */
    private ActivityFindBackPassword openReset() {
        home = launch();
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivLogin);
        login = next(Activity_login.class);
        tap(login, R.id.page_login_tv6);
        return next(ActivityFindBackPassword.class);
    }

    /** Changes the password of the seeded 13800000002 (a new account got its SMS less than a minute ago). */
    @Test
    public void resetsThePasswordWithTheSmsCodeAndLogsIn() {
        String phone = "13800000002";
        ActivityFindBackPassword reset = openReset();
        type(reset, R.id.pageFindBackPassword_etTelephone, phone);
        // Asking for a code is expected to disable the send button once idle() has let the request
        // be handled.
        tap(reset, R.id.pageFindBackPassword_tvSentAgain);
        TestApp.idle();
        assertFalse(reset.findViewById(R.id.pageFindBackPassword_tvSentAgain).isEnabled());

        // The code is read back from the server by phone number, so it matches whatever the send
        // step produced.
        type(reset, R.id.pageFindBackPassword_etCode, TestApp.server().smsCode(phone));
        type(reset, R.id.pageFindBackPassword_etNewPassWord, "new456");
        type(reset, R.id.pageFindBackPassword_etNewPassWordAgain, "new456");
        tap(reset, R.id.pageFindBackPassword_btn);
        TestApp.idle();

        // Success finishes both the reset and login screens, turns refreshing on, keeps the new
        // password in AppConfig, and the mine tab on home shows the phone.
        assertTrue(reset.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(AppConfig.isRefreshing());
        assertEquals("new456", AppConfig.loginPassword);
        assertEquals(phone, text(home, R.id.pageMyself_tvUserName));
    }

    @Test
    public void checksTheFieldsBeforeSending() {
        ActivityFindBackPassword reset = openReset();
        // The checks run in order. With every field empty, the phone check fails first. The
        // five-digit code "12345" then fails the code check. "123456" passes it and reaches the
        // mismatch between new456 and new457.
        tap(reset, R.id.pageFindBackPassword_btn);
        assertEquals("手机号码不能为空", toast());
        type(reset, R.id.pageFindBackPassword_etTelephone, "13800000000");
        type(reset, R.id.pageFindBackPassword_etCode, "12345");
        type(reset, R.id.pageFindBackPassword_etNewPassWord, "new456");
        type(reset, R.id.pageFindBackPassword_etNewPassWordAgain, "new456");
        tap(reset, R.id.pageFindBackPassword_btn);
        assertEquals("请输入正确的验证码", toast());
        type(reset, R.id.pageFindBackPassword_etCode, "123456");
        type(reset, R.id.pageFindBackPassword_etNewPassWordAgain, "new457");
        tap(reset, R.id.pageFindBackPassword_btn);
        assertEquals("两次密码输入不一致", toast());
        // None of these failures closes the screen.
        assertFalse(reset.isFinishing());

        // After both toggles are tapped, each password field is expected to show plain text with
        // the visible-password variation.
        tap(reset, R.id.pageFindBackPassword_etNewPassWordR);
        tap(reset, R.id.pageFindBackPassword_ivPasswordAgainR);
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        assertEquals(shown, ((EditText) reset.findViewById(R.id.pageFindBackPassword_etNewPassWord)).getInputType());
        assertEquals(shown, ((EditText) reset.findViewById(R.id.pageFindBackPassword_etNewPassWordAgain)).getInputType());
    }
}
