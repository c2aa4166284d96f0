/*
 * Checks the main screen's five tabs and the home feed against the test server's catalog. The feed
 * is read by adapter position through CatalogSteps.row, which lays the list out so rows are bound.
 * Taps run through CatalogSteps, which idles the looper so server replies land before the asserts.
 * Started screens are checked with started() or created with next(), and each consumes the
 * recorded intents. The @After endProcess resets screens and static state between tests.
 */
package com.valdaro.shop.app.pageMain;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageDetail.widget.NoScrollViewPager;
import com.valdaro.shop.app.pageGoodSearch.ActivityClassSearch;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCategoryFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavHomeFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavMyFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavOrdertFragment;
import com.valdaro.shop.app.pageMain.widget.FooterLoading;
import com.valdaro.shop.app.pageRegister.ActivityWebview;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static com.valdaro.shop.app.pageMain.CatalogSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @After
    public void endProcess() {
        CatalogSteps.endProcess();
    }

    @Test
    public void mainScreenHostsTheFiveTabs() {
        MainActivity_shouye home = launch();
        NoScrollViewPager pager = (NoScrollViewPager) home.findViewById(R.id.main_vpContent);
        Class<?>[] tabs = {NavHomeFragment.class, NavCategoryFragment.class, NavCarFragment.class,
                NavOrdertFragment.class, NavMyFragment.class};
        int[] ids = {R.id.main_tabHome, R.id.main_tabClass, R.id.main_tabCar, R.id.main_tabOrder, R.id.main_tabMy};
        // Walking from the last tab down means the first tab is tapped only after the pager has
        // moved off it. Each tap must set the pager item, select the tab view, and leave a
        // fragment of the expected class with a created view.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(home, ids[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(home.findViewById(ids[i]).isSelected());
            // Each tab fragment is looked up by the tag "android:switcher:" plus the pager id, a
            // colon and the position.
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_vpContent + ":" + i);
            assertTrue(tabs[i].isInstance(f) && f.getView() != null);
        }
    }

    @Test
    public void homeFeedShowsCarouselFloorsAndGoods() {
        MainActivity_shouye home = launch();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        // carousel, floor 1 title and its three goods, floor 2 title and its three goods, footer
        assertEquals(10, feed.getAdapter().getItemCount());
        // Rows 1 and 5 are the two floor titles, and rows 2 and 6 are the first goods of each
        // floor. Feed prices carry the ¥ sign.
        assertEquals("1F 家用电器", text(row(feed, 1), R.id.tv_title_header));
        assertEquals("智能电视", text(row(feed, 2), R.id.tv_title_rec));
        assertEquals("¥2999.00", text(row(feed, 2), R.id.tv_price_rec));
        assertEquals("2F 服装", text(row(feed, 5), R.id.tv_title_header));
        assertEquals("纯棉T恤", text(row(feed, 6), R.id.tv_title_rec));
        // At the top of the feed, the back-to-top button stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.btnhome_top).getVisibility());

        // pull to refresh rebuilds the same feed
        ((NavHomeFragment) home.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        TestApp.idle();
        assertEquals(10, feed.getAdapter().getItemCount());
        assertEquals("1F 家用电器", text(row(feed, 1), R.id.tv_title_header));

        // a carousel page opens its advert, the message icon the blank page
        ViewGroup pages = (ViewGroup) ((ViewGroup) row(feed, 0).findViewById(R.id.bannerTop)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertTrue(started(ActivityWebview.class));
        assertEquals(AppConfig.advertisementList.get(0).getUrl(), AppConfig.getWebviewUrl());
        tap(home, R.id.title_ivmessage);
        assertTrue(started(ActivityBlank.class));
    }

    @Test
    public void floorTitleOpensTheFloorGoods() {
        MainActivity_shouye home = launch();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The title of floor 2 at row 5 opens the class search screen, titled with the floor name
        // and listing its three goods. There the price shows without the ¥ sign.
        tap(row(feed, 5), R.id.rltitle_header);
        ActivityClassSearch list = next(ActivityClassSearch.class);
        assertEquals("2F 服装", text(list, R.id.pageGoodSearchClass_tvTitle));
        ListView goods = (ListView) list.findViewById(R.id.pageGoodSearchClass_lv);
        assertEquals(3, goods.getAdapter().getCount());
        View first = goods.getAdapter().getView(0, null, goods);
        assertEquals("纯棉T恤", text(first, R.id.pageGoodsSearch_tvName));
        assertEquals("79.00", text(first, R.id.pageGoodsSearch_tvPrice));
        assertEquals(View.GONE, list.findViewById(R.id.pageGoodSearchClass_rlEmpty).getVisibility());
    }

    @Test
    public void loadMorePastTheLastPageAsksNothingAndMarksTheEnd() {
        MainActivity_shouye home = launch();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Binding row 9 lays the footer out, and the scroll then reaches past the last page. The
        // count stays at ten: the footer hides its first child and says there is nothing more.
        row(feed, 9);
        feed.scrollBy(0, 100);
        TestApp.idle();
        assertEquals(10, feed.getAdapter().getItemCount());
        FooterLoading footer = (FooterLoading) row(feed, 9).findViewById(R.id.footer);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
    }

    @Test
    public void scanAsksForTheCameraAndTheAnswerReachesTheHomeTab() {
        MainActivity_shouye home = launch();
        // The scan button asks for the camera permission. The test grants it and delivers the
        // answer by calling onRequestPermissionsResult with the recorded request code.
        tap(home, R.id.titleSearch_btnScanCode);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(home).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // logged out, the scanner first asks for a login
        assertTrue(started(Activity_login.class));
    }
}
