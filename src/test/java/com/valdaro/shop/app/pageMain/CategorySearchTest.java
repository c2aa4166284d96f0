/*
 * Tests the category tab, the tag goods list and keyword search against the test server's catalog.
 * CatalogSteps lays every screen out at 480 by 4000 so RecyclerView rows are bound and can be read
 * by position. After each test, endProcess tears down the opened screens and the static catalog
 * state, so the next test starts like a new process. Both the ListView adapters and the
 * RecyclerView adapters are checked through counts and bound row texts.
 */
package com.valdaro.shop.app.pageMain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageClass.Activity_class;
import com.valdaro.shop.app.pageGoodSearch.ActivityClassSearch;
import com.valdaro.shop.app.pageGoodSearch.ActivityGoodSearch;
import com.valdaro.shop.app.pageGoodSearch.ActivitySearchEt;
import com.valdaro.shop.app.pageGoodSearch.goodSearchView.GoodSearchPage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static com.valdaro.shop.app.pageMain.CatalogSteps.text;
import static com.valdaro.shop.app.pageMain.CatalogSteps.touch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Without this, the screens and static lists from one test would carry into the next.
     */
    @After
    public void endProcess() {
        CatalogSteps.endProcess();
    }

    @Test
    public void categoriesBrowseTheClassTreeAndOpenATag() {
        MainActivity_shouye home = launch();
        tap(home, R.id.main_tabClass);
        // The left list shows the top categories and the right list the sub-classes of the
        // selected one. At start, the first category is selected, so right row 0 shows its first
        // sub-class.
        RecyclerView left = (RecyclerView) home.findViewById(R.id.main_left_rv2);
        RecyclerView right = (RecyclerView) home.findViewById(R.id.main_right_rv2);
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals("大家电", text(row(right, 0), R.id.item_main_right_title));

        // The row is tapped through the list's touch handling rather than performClick. Selecting
        // the second category leaves two sub-classes on the right. The second of them holds the
        // tags, and its first tag is read from the tag layout.
        touch(left, row(left, 1));
        assertEquals("服装", text(row(left, 1), R.id.item_main_left_type));
        assertEquals(2, right.getAdapter().getItemCount());
        View women = row(right, 1);
        assertEquals("女装", text(women, R.id.item_main_right_title));
        ViewGroup tags = (ViewGroup) women.findViewById(R.id.item_main_right_taglayout);
        assertEquals("连衣裙", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());

        // The tag click starts the class search screen, titled with the tag and holding one
        // matching goods.
        tags.getChildAt(0).performClick();
        TestApp.idle();
        ActivityClassSearch list = next(ActivityClassSearch.class);
        assertEquals("连衣裙", text(list, R.id.pageGoodSearchClass_tvTitle));
        assertEquals(1, ((ListView) list.findViewById(R.id.pageGoodSearchClass_lv)).getAdapter().getCount());

        // search, back, search again: the list screen opens it again with its transition
        tap(list, R.id.pageGoodSearchClass_ivSearch);
        // Going back from search and tapping the search icon again must start a new search intent.
        ActivitySearchEt search = next(ActivitySearchEt.class);
        search.onBackPressed();
        tap(list, R.id.pageGoodSearchClass_ivSearch);
        assertTrue(started(ActivitySearchEt.class));
        assertNotEquals(R.anim.push_left_in, shadowOf(search).getPendingTransitionEnterAnimationResourceId());

        // The btntest view opens a separate class screen that loads the same three top categories.
        tap(home, R.id.btntest);
        RecyclerView classes = (RecyclerView) next(Activity_class.class).findViewById(R.id.main_left_rv2);
        assertEquals(3, classes.getAdapter().getItemCount());
    }

    @Test
    public void keywordSearchShowsTheMatchingGoods() throws Exception {
        MainActivity_shouye home = launch();
        tap(home, R.id.title_ll_search);
        ActivitySearchEt search = next(ActivitySearchEt.class);
        // A keyword search starts the results screen, which keeps the keyword in its own edit
        // text. It lists two goods and hides the empty panel.
        type(search, R.id.titlegoodSearch_et, "坚果");
        tap(search, R.id.titlegoodSearch_tvSearch);
        ActivityGoodSearch results = next(ActivityGoodSearch.class);
        assertEquals("坚果", text(results, R.id.titlegoodSearch_et));
        ListView goods = (ListView) results.findViewById(R.id.pageGoodSearch_lv);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("每日坚果", text(goods.getAdapter().getView(0, null, goods), R.id.pageGoodsSearch_tvName));
        assertEquals(View.GONE, results.findViewById(R.id.pageGoodSearh_rlEmpty).getVisibility());

        // the popularity page (built, not shown in the pager) taps a goods without a store
        AppConfig.selectedGoods[0].setStore(null);
        // popularityView is private, so it is read by reflection. Its list is then clicked at
        // position 0 directly, since that page is never shown.
        java.lang.reflect.Field page = ActivityGoodSearch.class.getDeclaredField("popularityView");
        page.setAccessible(true);
        ListView popular = (ListView) ((GoodSearchPage) page.get(results)).getView().findViewById(R.id.pageGoodSearch_lv);
        popular.performItemClick(null, 0, 0);
        // With the store cleared, the click shows a toast made of the marker line, the goods name
        // and 7.
        assertEquals(">>>>>>\n每日坚果\n7\n", toast());
    }

    @Test
    public void emptyKeywordPromptsAndANoMatchShowsTheEmptyPanel() {
        MainActivity_shouye home = launch();
        tap(home, R.id.title_ll_search);
        ActivitySearchEt search = next(ActivitySearchEt.class);
        // An empty keyword only shows a prompt. started() confirms that no results screen was
        // asked for.
        tap(search, R.id.titlegoodSearch_tvSearch);
        assertEquals("请输入关键词", toast());
        assertFalse(started(ActivityGoodSearch.class));

        // A keyword with no match still opens the results screen, with an empty list and the empty
        // panel shown.
        type(search, R.id.titlegoodSearch_et, "没有这种商品");
        tap(search, R.id.titlegoodSearch_tvSearch);
        ActivityGoodSearch results = next(ActivityGoodSearch.class);
        assertEquals(0, ((ListView) results.findViewById(R.id.pageGoodSearch_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, results.findViewById(R.id.pageGoodSearh_rlEmpty).getVisibility());
    }
}
