/*
 * Robolectric tests of the my-coupons screen. Its title bar holds three tabs over a ViewPager, and
 * each page lists coupons in a RecyclerView; NAME gives the name view of each tab, and the tests
 * treat tab 1 as used and tab 2 as expired. openMyCoupons, page and names are public so that
 * CouponCenterTest can reuse them. pull() fires a page's refresh listener directly through
 * reflection, and useTheCouponOnAnOrder drives the server's order API directly. The last test
 * wraps three coupon adapters around stand-alone lists to check that each asks for more rows again
 * after a page arrives.
 */
package com.valdaro.shop.app.pageCoupon;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageCoupon.couponCenter.DataAdapterCouponCenterView;
import com.valdaro.shop.app.pageCoupon.myCoupon.ActivityMyCoupon;
import com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager.DataAdapterCouponView;
import com.valdaro.shop.app.pageCoupon.myCoupon.listener.LoadMoreListener;
import com.valdaro.shop.app.pageCoupon.selectCoupon.DataAdapterSelectCouponView;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.seededAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
    /**
     * Indexed by tab, so names() only accepts tabs 0 to 2; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] NAME = {R.id.tvPendingUseName, R.id.tvUsedName, R.id.tvOutdatedName};

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /** From the "Mine" tab of a fresh app run (logged in as account, or logged out). */
    public static ActivityMyCoupon openMyCoupons(OrdersSteps.Account account) {
        // Cleared before every open so that only this screen's load fills it; the adapter test
        // reads it afterwards.
        AppConfig.myCouponList = new ArrayList<>();
        MainActivity_shouye home;
        // A null account ends the process and launches logged out; otherwise the home screen opens
        // as that account.
        if (account != null) {
            home = openAs(account);
        } else {
            OrdersSteps.endProcess();
            home = launch();
        }
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMy_rlCoupon);
        ActivityMyCoupon screen = next(ActivityMyCoupon.class);
        TestApp.idle();
        return screen;
    }

    /** Selects the tab and answers its page. */
    public static View page(ActivityMyCoupon screen, int tab) {
        // Tapping the tab's header in the title bar selects its page.
        tap(((ViewGroup) screen.findViewById(R.id.pageCoupon_title)).getChildAt(tab));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pageCouponViewPager);
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset,
            // because child order need not match page order. If no child lines up, an
            // AssertionError names the tab.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** The coupon names the tab lists. */
    public static List<String> names(ActivityMyCoupon screen, int tab) {
        // Only laid-out rows are read, so the list holds the coupons that fit on the laid-out
        // page.
        RecyclerView list = (RecyclerView) page(screen, tab).findViewById(R.id.recyclerViewCoupon);
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), NAME[tab]));
        }
        return names;
    }

    /** The user pulls the tab's list down. */
    private static void pull(ActivityMyCoupon screen, int tab) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(screen, tab).findViewById(R.id.swiperefreshCoupon);
        // mListener is a private field of the support library's SwipeRefreshLayout. Calling the
        // listener skips the gesture and the spinner, and the test breaks if that field is
        // renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The idle lets the reload finish before the names are read.
        TestApp.idle();
    }

    @Test
    public void theThreePagesListTheUsersCouponsAndPullingReloads() throws Exception {
        OrdersSteps.Account account = newAccount().coupon(2548);
        ActivityMyCoupon screen = openMyCoupons(account);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.pageMyCouponViewPager).getVisibility());
        assertEquals(Arrays.asList("全场通用券"), names(screen, 0));
        assertEquals(Arrays.asList(), names(screen, 1));
        // An empty tab shows its empty view.
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.PageMyCoupon_rlEmptyView).getVisibility());
        assertEquals(Arrays.asList(), names(screen, 2));

        // A second coupon is added at the server after the load, so it can only appear after the
        // pull.
        account.coupon(2549);
        pull(screen, 0);
        // The coupon added later is listed after the one held from the start.
        assertEquals(Arrays.asList("全场通用券", "家电满减券"), names(screen, 0));
    }

    @Test
    public void loggedOutTheLoginTipLeadsToLoginAndThenToTheUsersCoupons() {
        OrdersSteps.Account account = newAccount().coupon(2548);
        // The account is created first but the screen opens logged out; its phone is used for the
        // login below.
        ActivityMyCoupon screen = openMyCoupons(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pageMyCoupon_rlLoginTip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pageMyCouponViewPager).getVisibility());

        tap(screen, R.id.pageMyCoupon_btnLogin);
        Activity_login login = next(Activity_login.class);
        AccountSteps.type(login, R.id.page_login_et1, account.phone);
        AccountSteps.type(login, R.id.page_login_et2, "123456");
        tap(login, R.id.page_login_btn1);
        // The screen stayed open during login and must show the user's coupons without being
        // reopened.
        assertEquals(View.GONE, screen.findViewById(R.id.pageMyCoupon_rlLoginTip).getVisibility());
        assertEquals(Arrays.asList("全场通用券"), names(screen, 0));
    }

    @Test
    public void aCouponShowsUnderItsStateOnly() throws Exception {
        // the seeded user holds a used coupon (家电满减券) and an expired one (零食小铺券)
        ActivityMyCoupon screen = openMyCoupons(seededAccount());
        List<String> pending = names(screen, 0);
        // Other seeded coupons may also be pending, so the check only excludes the used and
        // expired ones.
        assertFalse(pending.contains("家电满减券") || pending.contains("零食小铺券"));
        assertEquals(Arrays.asList("家电满减券"), names(screen, 1));
        assertEquals(Arrays.asList("零食小铺券"), names(screen, 2));

        // a coupon used on an order leaves "to use" for "used"
        OrdersSteps.Account account = newAccount().coupon(2548).address().cart(3, 1);
        screen = openMyCoupons(account);
        assertEquals(Arrays.asList("全场通用券"), names(screen, 0));
        // The order is placed at the server, so the open screen only sees the change after the
        // pull.
        useTheCouponOnAnOrder(account);
        pull(screen, 0);
        assertEquals(Arrays.asList(), names(screen, 0));
        assertEquals(View.VISIBLE, page(screen, 0).findViewById(R.id.PageMyCoupon_rlEmptyView).getVisibility());
        assertEquals(Arrays.asList("全场通用券"), names(screen, 1));
    }

    @Test
    public void eachCouponListAsksForMoreAgainOnceTheNextPageHasArrived() {
        ActivityMyCoupon screen = openMyCoupons(newAccount().coupon(2548));
        // A copy of the coupons the screen just loaded; mine.get(0) is the one coupon the account
        // holds.
        List<MyCouponBean> mine = new ArrayList<>(AppConfig.myCouponList);
        // The centre adapter takes CouponBean rows, so its list is built from that held coupon.
        List<CouponBean> offered = new ArrayList<>(Arrays.asList(mine.get(0).getCoupon()));
        // A one-element array lets the lambda count calls. The counter is shared by all three
        // adapters, and pages() resets it to 0 each time.
        int[] asked = {0};
        LoadMoreListener more = () -> asked[0]++;

        RecyclerView list = list(screen);
        DataAdapterCouponView pending = new DataAdapterCouponView(mine, list, screen, 1);
        pending.setHasMore(true);
        pending.setLoadMoreListener(more);
        // A count of 2 over the two layouts means the adapter asked for more again once the extra
        // row arrived, not just once.
        assertEquals(2, pages(list, pending, mine, asked));

        list = list(screen);
        DataAdapterSelectCouponView select = new DataAdapterSelectCouponView(mine, list, screen, 0);
        select.setLoadMoreEnabled(true);
        select.setLoadMoreListener(more);
        assertEquals(2, pages(list, select, mine, asked));

        list = list(screen);
        DataAdapterCouponCenterView centre = new DataAdapterCouponCenterView(offered, list, screen, 0);
        centre.setHasMore(true);
        centre.setLoadMoreListener(more);
        assertEquals(2, pages(list, centre, offered, asked));
    }

    /**
     * Each adapter gets its own new list with a linear layout, so no listener from an earlier
     * adapter is attached.
     */
    private static RecyclerView list(ActivityMyCoupon screen) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        return list;
    }

    /** Shows the list, then the next page of rows: answers how often it asked for more. */
    private static <T> int pages(RecyclerView list, RecyclerView.Adapter adapter, List<T> rows, int[] asked) {
        asked[0] = 0;
        list.setAdapter(adapter);
        layout(list);
        // The first element is added again to the list that was handed to the adapter, standing
        // for the next page; the notify and relayout then show it.
        rows.add(rows.get(0));
        adapter.notifyDataSetChanged();
        layout(list);
        return asked[0];
    }

    /** Places the cart as an order with the user's coupon, at the server (another device). */
    private static void useTheCouponOnAnOrder(OrdersSteps.Account account) {
        JsonParser json = new JsonParser();
        // send answers an array whose element 0 is the response body; the id of the first cart
        // line is taken from it.
        String line = json.parse(account.send("GET", "storeCart", null)[0]).getAsJsonObject()
                .getAsJsonArray("cartItems").get(0).getAsJsonObject().get("id").getAsString();
        // Element 1 of the answer is taken as the new order's location. Its last path segment is
        // the order id, so "…/orders/17" gives "17".
        String location = account.send("POST", "orders", "{\"cartItems\":[{\"id\":" + line + "}]}")[1];
        String order = location.substring(location.lastIndexOf('/') + 1);
        // The id of the user's first coupon, attached to the order in the next call.
        String coupon = json.parse(account.send("GET", "couponInfo", null)[0]).getAsJsonArray()
                .get(0).getAsJsonObject().get("id").getAsString();
        account.send("PUT", "order/" + order + "/couponInfo", "{\"couponInfo\":{\"id\":" + coupon + "}}");
        String address = json.parse(account.send("GET", "addresses", null)[0]).getAsJsonArray()
                .get(0).getAsJsonObject().get("id").getAsString();
        // The order is confirmed with the first address and the same cart line. Unlike the earlier
        // bodies, these ids are sent as JSON strings.
        account.send("POST", "order/" + order + "/confirm", "{\"address\":{\"id\":\"" + address + "\"},\"cartItems\":[{\"id\":\"" + line + "\"}]}");
    }
}
