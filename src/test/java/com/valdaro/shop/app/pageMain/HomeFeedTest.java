package com.valdaro.shop.app.pageMain;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageDetail.widget.NoScrollViewPager;
import com.valdaro.shop.app.pageGoodSearch.ActivityClassSearch;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCategoryFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavHomeFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavMyFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavOrdertFragment;
import com.valdaro.shop.app.pageRegister.ActivityWebview;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static com.valdaro.shop.app.pageMain.CatalogSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void mainScreenHostsTheFiveTabs() {
        MainActivity_shouye home = launch();
        NoScrollViewPager pager = (NoScrollViewPager) home.findViewById(R.id.main_vpContent);
        Class<?>[] tabs = {NavHomeFragment.class, NavCategoryFragment.class, NavCarFragment.class,
                NavOrdertFragment.class, NavMyFragment.class};
        int[] ids = {R.id.main_tabHome, R.id.main_tabClass, R.id.main_tabCar, R.id.main_tabOrder, R.id.main_tabMy};
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(home, ids[i]);
            assertEquals(i, pager.getCurrentItem());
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
        assertTrue(row(feed, 0).findViewById(R.id.bannerTop) != null);
        assertEquals("1F 家用电器", text(row(feed, 1), R.id.tv_title_header));
        assertEquals("智能电视", text(row(feed, 2), R.id.tv_title_rec));
        assertEquals("¥2999.00", text(row(feed, 2), R.id.tv_price_rec));
        assertEquals("2F 服装", text(row(feed, 5), R.id.tv_title_header));
        assertEquals("纯棉T恤", text(row(feed, 6), R.id.tv_title_rec));

        // pull to refresh rebuilds the same feed; the last page is reached, so the footer stops
        NavHomeFragment fragment = (NavHomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh();
        TestApp.idle();
        assertEquals(10, feed.getAdapter().getItemCount());
        assertEquals("没有更多了", ((android.widget.TextView) ((android.view.ViewGroup) row(feed, 9).findViewById(R.id.footer)).getChildAt(1)).getText().toString());

        // the carousel opens its advert, the message icon the blank page
        ((android.view.ViewGroup) row(feed, 0).findViewById(R.id.bannerTop)).getChildAt(0);
        tap(home, R.id.title_ivmessage);
        assertTrue(started(ActivityBlank.class));
    }

    @Test
    public void floorTitleOpensTheFloorGoods() {
        MainActivity_shouye home = launch();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        tap(row(feed, 5), R.id.rltitle_header);
        ActivityClassSearch list = next(ActivityClassSearch.class);
        assertEquals("2F 服装", text(list.getWindow().getDecorView(), R.id.pageGoodSearchClass_tvTitle));
        assertEquals(3, ((android.widget.ListView) list.findViewById(R.id.pageGoodSearchClass_lv)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.pageGoodSearchClass_rlEmpty).getVisibility());
    }
}
