/*
 * Covers the profile screen for a newly registered user. Each test registers a phone at the
 * server, starts the app, logs in through TestApp and opens the profile from the mine tab. Edits
 * go through the popups, dialog and edit screen that the profile opens, and the shown texts and
 * AppConfig.userProfile are checked once the app's requests have been answered.
 */
package com.valdaro.shop.app.pageUserProfile;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.newUser;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.text;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Phone of the account that openProfile registered, kept so the tests can compare it with the
     * number shown.
     */
    private String phone;

    /**
     * Registers first, then launches the app. Login goes through TestApp rather than the login
     * screen, and the final idle lets pending work on the opened profile run before it is read.
     */
    private ActivityUserProfile openProfile() {
        phone = newUser();
        MainActivity_shouye home = launch();
        TestApp.login(phone, "123456");
        tap(home, R.id.main_tabMy);
        tap(home, R.id.page_mine_userProfile);
        ActivityUserProfile profile = next(ActivityUserProfile.class);
        TestApp.idle();
        return profile;
    }

    /**
     * Answers the latest popup the app showed, so each call reads the popup opened by the most
     * recent row tap.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheProfileAndEditsBirthdaySexAndArea() {
        ActivityUserProfile profile = openProfile();
        assertEquals(phone, text(profile, R.id.pageUserProfile_tvTelephone));

        // DatePicker months count from zero, so year 1990, month 2 and day 5 is saved and shown as
        // 1990-03-05.
        tap(profile, R.id.pageUserProfile_rlBirthday);
        ((DatePicker) popup().getContentView().findViewById(R.id.popupWindows_datePicker)).updateDate(1990, 2, 5);
        popup().getContentView().findViewById(R.id.popupDatePicker_tvFinish).performClick();
        TestApp.idle();
        assertEquals("修改成功", toast());

        // Picking the girl option must show 女 and store F in the profile.
        tap(profile, R.id.pageUserProfile_rlSex);
        popup().getContentView().findViewById(R.id.popUpPickSex_rlGirl).performClick();
        TestApp.idle();

        // Done is tapped without moving the picker, so the saved area is whatever the picker
        // starts on, expected to be 北京 北京市 朝阳区 with id 110105.
        tap(profile, R.id.pageUserProfile_rlDistrict);
        TestApp.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.done).performClick();
        TestApp.idle();

        assertEquals("1990-03-05", text(profile, R.id.pageUserProfile_tvBirthday));
        assertEquals("女", text(profile, R.id.pageUserProfile_tvSex));
        assertEquals("北京 北京市 朝阳区", text(profile, R.id.pageUserProfile_tvDistrict));
        assertEquals("F", AppConfig.userProfile.getSex());
        assertEquals(Long.valueOf(110105), AppConfig.userProfile.getArea().getId());
    }

    @Test
    public void editsTheQqOnItsOwnScreen() {
        ActivityUserProfile profile = openProfile();
        // The QQ row opens a separate edit screen. After save, that screen must finish, and the
        // profile, never recreated here, must already show the new value.
        tap(profile, R.id.pageUserProfile_rlQQ);
        ActivityModifyUserProfile modify = next(ActivityModifyUserProfile.class);
        assertEquals("QQ", text(modify, R.id.title4_tvTitle));
        type(modify, R.id.pageModifyUserProfile_et, "10001");
        tap(modify, R.id.pageModifyUserProfile_btnSave);
        TestApp.idle();

        assertTrue(modify.isFinishing());
        assertEquals("10001", text(profile, R.id.pageUserProfile_tvQQ));
    }
}
