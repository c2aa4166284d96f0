/*
 * Robolectric tests of the security center screen opened from the My tab by a new user logged in
 * with password "123456". changePassword opens the change-password screen, fills the old, new and
 * repeated passwords, submits and runs the queued work, then returns the page for the test to
 * check. Other tests open the bind-email and change-phone screens from the same center and check
 * their checks on input and the screens they open next.
 */
package com.valdaro.shop.app.pageSecurityCenter;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageBindEmail.Activity_bind_email;
import com.valdaro.shop.app.pageBindEmail.activity_finish_bind_email;
import com.valdaro.shop.app.pageChangePassword.Activity_change_password;
import com.valdaro.shop.app.pageChangeTelephone.Activity_change_telephone;
import com.valdaro.shop.app.pageChangeTelephone.Activity_finish_change_telephone;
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
public class SecurityCenterTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    private Activity_security_center openSecurityCenter() {
        // Each call makes a new user, so tests do not share accounts or passwords.
        String phone = newUser();
        MainActivity_shouye home = launch();
        TestApp.login(phone, "123456");
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMine_Security);
        return next(Activity_security_center.class);
    }

    private Activity_change_password changePassword(String oldPassword, String newPassword, String again) {
        Activity_security_center center = openSecurityCenter();
        tap(center, R.id.pageSecurity_rlChangePassword);
        Activity_change_password page = next(Activity_change_password.class);
        type(page, R.id.pageChangePassword_etOld, oldPassword);
        type(page, R.id.pageChangePassword_etNew, newPassword);
        type(page, R.id.pageChangePassword_etInputAgain, again);
        tap(page, R.id.pageChangePassword_btnFinish);
        TestApp.idle();
        return page;
    }

    @Test
    public void changesThePasswordAndStaysLoggedIn() {
        // The old password matches the one the user was created with, and both new entries are
        // equal.
        Activity_change_password page = changePassword("123456", "new789", "new789");

        assertEquals("修改成功", toast());
        assertTrue(page.isFinishing());
        assertTrue(AppConfig.isRefreshing());
        // After the change, the stored password is the new one and the app is still logged in.
        assertEquals("new789", AppConfig.loginInfoStore.getValue(AppConfig.passwordKey));
    }

    @Test
    public void wrongOldPasswordOrMismatchIsRefused() {
        // "123457" differs from the real "123456" by one digit, so the server refuses it and the
        // page stays open.
        Activity_change_password page = changePassword("123457", "new789", "new789");
        assertEquals("原密码错误", toast());
        assertFalse(page.isFinishing());

        // Only the repeated entry changes, to "new780" against "new789", so the mismatch toast
        // shows without a new request.
        type(page, R.id.pageChangePassword_etInputAgain, "new780");
        tap(page, R.id.pageChangePassword_btnFinish);
        assertEquals("两次密码输入不一致", toast());
    }

    @Test
    public void bindsAnEmailAndChangesThePhoneOnTheirScreens() {
        Activity_security_center center = openSecurityCenter();
        tap(center, R.id.pageSecurity_rlBindEmail);
        Activity_bind_email bind = next(Activity_bind_email.class);
        type(bind, R.id.pageBindEmail_etEmail, "first.last@mail");
        type(bind, R.id.pageBindEmail_etPassword, "123456");
        tap(bind, R.id.pageBindEmail_btnFinish);
        // The first address is refused with a toast; the longer domain below is accepted and opens
        // the finish screen.
        assertEquals("不是邮箱地址", toast());
        type(bind, R.id.pageBindEmail_etEmail, "first.last@mail.example.cn");
        tap(bind, R.id.pageBindEmail_btnFinish);
        assertEquals("绑定邮箱", text(next(activity_finish_bind_email.class), R.id.title4_tvTitle));

        // The test goes back to the same center activity, since the bind-email screens do not
        // finish it.
        tap(center, R.id.pageSecurity_rlChangeTelephone);
        Activity_change_telephone change = next(Activity_change_telephone.class);
        tap(change, R.id.pageChangeTelephone_btnSubmit);
        // Submitting with no new phone is refused first; with a phone and a code filled in, the
        // finish screen opens.
        assertEquals("请输入手机号码", toast());
        type(change, R.id.pageChangeTelephone_etNewTelephone, "13900000000");
        type(change, R.id.pageChangeTelephone_etVerificationCode, "123456");
        tap(change, R.id.pageChangeTelephone_btnSubmit);
        assertEquals("更换手机", text(next(Activity_finish_change_telephone.class), R.id.title4_tvTitle));
    }
}
