/*
 * Robolectric tests of the two-step registration reached from the login screen. openRegister sets
 * the home and login fields on the way, so tests can later check the username on home and whether
 * login finished. smsSentTo does step 1 with a phone and expects the SMS toast and step 2. The
 * tests then enter the code read from the server, or a code chosen to be wrong, plus passwords,
 * and check the toasts and which screens finish.
 */
package com.valdaro.shop.app.pageRegister;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.newPhone;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Set by openRegister; a test that skips it would find these null.
     */
    private MainActivity_shouye home;
    private Activity_login login;

    private Activity_register_telephone openRegister() {
        home = launch();
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivLogin);
        login = next(Activity_login.class);
        tap(login, R.id.page_login_tv7);
        return next(Activity_register_telephone.class);
    }

    /** Step 1 with a new phone: the SMS is sent and step 2 opens. */
    private Activity_register_finish smsSentTo(String phone) {
        Activity_register_telephone step1 = openRegister();
        type(step1, R.id.pageRegisterTelephone_et, phone);
        tap(step1, R.id.pageRegisterTelephone_btn);
        TestApp.idle();
        assertEquals("请查收短信验证码", toast());
        return next(Activity_register_finish.class);
    }

    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() {
        String phone = newPhone();
        Activity_register_finish step2 = smsSentTo(phone);
        // Types the code the server sent to this phone, so the code check passes.
        type(step2, R.id.pageRegisterCode_et, TestApp.server().smsCode(phone));
        type(step2, R.id.pageRegisterFinish_et1, "abc123");
        type(step2, R.id.pageRegisterFinish_et2, "abc123");
        tap(step2, R.id.pageRegisterTelephone_cb);
        // The agreement link opens a web view titled with the agreement; this happens before
        // submitting and must not stop the later submit from working.
        tap(step2, R.id.pageRegister_tvAgreement);
        assertEquals("用户协议", text(next(ActivityWebview.class), R.id.pageWebview_tvTitle));
        tap(step2, R.id.pageRegisterFinish_btn);
        TestApp.idle();

        assertTrue(step2.isFinishing());
        // Registering also finishes the login screen that opened it, leaving home logged in with
        // the phone as its username.
        assertTrue(login.isFinishing());
        assertTrue(AppConfig.isRefreshing());
        assertEquals(phone, text(home, R.id.pageMyself_tvUserName));
    }

    @Test
    public void phoneMustBeGivenAndValid() {
        Activity_register_telephone step1 = openRegister();
        tap(step1, R.id.pageRegisterTelephone_btn);
        assertEquals("请输入手机号码", toast());
        // Seven digits is a wrong phone number; it is refused after the queued work runs, and no
        // activity is started.
        type(step1, R.id.pageRegisterTelephone_et, "1380000");
        tap(step1, R.id.pageRegisterTelephone_btn);
        TestApp.idle();
        assertEquals("请输入正确的手机号码", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void passwordsMustMatchAndTheCodeMustBeRight() {
        String phone = newPhone();
        Activity_register_finish step2 = smsSentTo(phone);
        // The submit button is disabled until the agreement checkbox is ticked.
        assertFalse(step2.findViewById(R.id.pageRegisterFinish_btn).isEnabled());
        tap(step2, R.id.pageRegisterTelephone_cb);
        // Picks a code that differs from the one the server sent: "111111" if the real code is
        // "000000", otherwise "000000".
        type(step2, R.id.pageRegisterCode_et, "000000".equals(TestApp.server().smsCode(phone)) ? "111111" : "000000");
        type(step2, R.id.pageRegisterFinish_et1, "abc123");
        type(step2, R.id.pageRegisterFinish_et2, "abc124");
        tap(step2, R.id.pageRegisterFinish_btn);
        // The mismatch toast is read without TestApp.idle(), while the wrong-code toast below
        // needs the queued work to run first.
        assertEquals("两次密码输入不一致", toast());

        type(step2, R.id.pageRegisterFinish_et2, "abc123");
        tap(step2, R.id.pageRegisterFinish_btn);
        TestApp.idle();
        assertEquals("验证码错误", toast());
        assertFalse(step2.isFinishing());
    }
}
