/*
 * Robolectric tests of the coupon centre, built directly through Robolectric.buildActivity rather
 * than reached from another screen. Rows are found by the coupon name they show. A row counts as
 * claimed when its use button is visible and its claim button is gone. The tests check which
 * coupons are on offer, that a claim updates the row and shows up among my coupons (read through
 * MyCouponTest's helpers), that a repeated claim is refused, and that the login tip shows while
 * logged out. AppConfig.myCouponList is reset before the centre opens so that coupons from an
 * earlier test do not mark rows claimed.
 */
package com.valdaro.shop.app.pageCoupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.dialog.MessageDialog;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageCoupon.couponCenter.ActivityCouponCenter;
import com.valdaro.shop.app.pageCoupon.myCoupon.ActivityMyCoupon;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /** Nothing in the app starts the coupon centre; it is started as a screen of its own. */
    private static ActivityCouponCenter openCentre() {
        // setup() runs the activity through create, start and resume, and the idle lets its
        // pending work finish before any rows are read.
        ActivityCouponCenter centre = Robolectric.buildActivity(ActivityCouponCenter.class).setup().get();
        TestApp.idle();
        return centre;
    }

    /** The laid-out row of the coupon with this name, or null. */
    private static View row(ActivityCouponCenter centre, String name) {
        // Only laid-out children are searched, so a coupon offered but outside the laid-out rows
        // also returns null.
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recyclerViewCouponCenter);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvCouponCenterName).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Both conditions must hold: a row with the use button visible but the claim button not GONE
     * counts as unclaimed.
     */
    private static boolean claimed(View row) {
        return row.findViewById(R.id.rlCouponCenterNowUse).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.rlCouponCenterNowGet).getVisibility() == View.GONE;
    }

    @Test
    public void claimingACouponMarksItClaimedAndItShowsAmongMyCoupons() {
        AppConfig.myCouponList = new ArrayList<>();
        OrdersSteps.Account account = newAccount();
        openAs(account);
        ActivityCouponCenter centre = openCentre();
        // Opening the centre leaves a MessageDialog as the latest dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertNotNull(row(centre, "全场通用券"));
        assertNull(row(centre, "零食小铺券")); // expired, not on offer

        View row = row(centre, "家电满减券");
        // The target coupon must start unclaimed, otherwise the later check would prove nothing.
        assertEquals(false, claimed(row));
        // the rows are drawn again while the claim is on its way and after it, as on a scroll
        row.findViewById(R.id.rlCouponCenterNowGet).performClick();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recyclerViewCouponCenter);
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        TestApp.idle();
        list.getAdapter().notifyDataSetChanged();
        // The row is looked up again by name, because rebinding may put the coupon in a different
        // child view.
        assertTrue(claimed(row(centre, "家电满减券")));
        // Only the claimed coupon changes state; the other offered rows stay unclaimed.
        assertEquals(false, claimed(row(centre, "全场通用券")) || claimed(row(centre, "服饰店铺券")));

        tap(centre, R.id.couponCenter_ivExit);
        // openMyCoupons starts a fresh app run as the same account, so the claim must have reached
        // the server.
        ActivityMyCoupon mine = MyCouponTest.openMyCoupons(account);
        // Tab 0 of my coupons must list exactly the one coupon claimed here.
        assertEquals(java.util.Arrays.asList("家电满减券"), MyCouponTest.names(mine, 0));
    }

    @Test
    public void loggedOutTheLoginTipLeadsToLoginAndBack() {
        OrdersSteps.endProcess();
        launch();
        ActivityCouponCenter centre = openCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.couponCenter_rlLoginTip).getVisibility());
        // While the login tip shows, the refreshable coupon list is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.swiperefreshCouponCenter).getVisibility());

        tap(centre, R.id.couponCenter_btnLogin);
        Activity_login login = next(Activity_login.class);
        // A new account's phone is typed with the password the tests use for every account.
        AccountSteps.type(login, R.id.page_login_et1, newAccount().phone);
        AccountSteps.type(login, R.id.page_login_et2, "123456");
        tap(login, R.id.page_login_btn1);

        // The centre stayed open under the login screen and must swap the tip for the list without
        // being rebuilt.
        assertEquals(View.GONE, centre.findViewById(R.id.couponCenter_rlLoginTip).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.swiperefreshCouponCenter).getVisibility());
        assertNotNull(row(centre, "全场通用券"));
    }

    @Test
    public void aCouponAlreadyClaimedCannotBeClaimedAgainAndShowsClaimedOnceKnown() {
        // The account holds coupon 2548 at the server from the start, which the centre lists as
        // 全场通用券.
        OrdersSteps.Account account = newAccount().coupon(2548);
        // not yet known to the app (claimed from another device): the server refuses a second claim
        AppConfig.myCouponList = new ArrayList<>();
        openAs(account);
        ActivityCouponCenter centre = openCentre();
        View row = row(centre, "全场通用券");
        assertEquals(false, claimed(row));
        tap(row.findViewById(R.id.rlCouponCenterNowGet));
        // The server refuses the second claim with this toast, and the row stays unclaimed.
        assertEquals("您已领取过该优惠券", toast());
        assertEquals(false, claimed(row(centre, "全场通用券")));

        // known to the app once "my coupons" has loaded them
        MyCouponTest.openMyCoupons(account).finish();
        // A newly built centre is opened after my coupons has loaded, and the same coupon must now
        // show as claimed.
        assertTrue(claimed(row(openCentre(), "全场通用券")));
    }
}
