/*
 * Robolectric tests of the goods detail screen, opened from the home feed by tapping a goods
 * image, with CatalogSteps.endProcess() run after each test. The helpers reach into the specs
 * popup: chips returns the value chips of one spec row, choose clicks one of them, and popupTap
 * taps a view in the popup. The tests cover the three tabs and comment rows, comments shown after
 * a return, adding a chosen spec combination to the cart after a login detour, buying now,
 * toggling a favourite, entering the store, chat, and the spec-choice rules. The assertions read
 * static fields of MainActivity_detail and AppConfig as well as views.
 */
package com.valdaro.shop.app.pageDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.moduleChat.activity.ActivityChat;
import com.valdaro.shop.app.pageDetail.fragment.GoodsCommentFragment;
import com.valdaro.shop.app.pageDetail.fragment.GoodsDetailFragment;
import com.valdaro.shop.app.pageDetail.fragment.GoodsInfoFragment;
import com.valdaro.shop.app.pageGoodSearch.ActivityClassSearch;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.login;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static com.valdaro.shop.app.pageMain.CatalogSteps.text;
import static com.valdaro.shop.app.pageMain.CatalogSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    // home feed rows of the seeded goods
    static final int TV = 2, FRIDGE = 3, TSHIRT = 6;

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @After
    public void endProcess() {
        CatalogSteps.endProcess();
    }

    static MainActivity_detail open(MainActivity_shouye home, int feedRow) {
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The tap goes to the image inside the row, not the row itself.
        tap(row(feed, feedRow), R.id.iv_home_rec);
        return next(MainActivity_detail.class);
    }

    /** The chips of the spec at this row of the open specs popup. */
    static ViewGroup chips(MainActivity_detail detail, int spec) {
        // Rows of rv_sku2 are specs and the children of vg_skuItem are that spec's values, so
        // choose(d, spec, value) indexes both.
        return (ViewGroup) row((RecyclerView) detail.skuPopup.getContentView().findViewById(R.id.rv_sku2), spec)
                .findViewById(R.id.vg_skuItem);
    }

    static void choose(MainActivity_detail detail, int spec, int value) {
        chips(detail, spec).getChildAt(value).performClick();
    }

    static android.support.v4.app.Fragment tab(MainActivity_detail detail, int i) {
        // Fragments added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>". Only pages the adapter has already created are found; any other
        // position gives null.
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
    }

    static void popupTap(MainActivity_detail detail, int id) {
        tap(detail.skuPopup.getContentView(), id);
    }

    @Test
    public void goodsOpensWithItsTabs() {
        MainActivity_detail detail = open(launch(), TV);
        // The pager holds three tabs, with the comments tab at index 2.
        assertEquals(3, MainActivity_detail.viewPager.getAdapter().getCount());
        assertEquals("评价", MainActivity_detail.viewPager.getAdapter().getPageTitle(2));
        assertTrue(detail.infoFragment.getView() != null);
        assertEquals("智能电视", text(detail.infoFragment.getView(), R.id.goodsInfo_tvName));
        assertEquals("家电旗舰店", text(detail.infoFragment.getView(), R.id.goodsInfo_tvStore));
        GoodsDetailFragment web = (GoodsDetailFragment) tab(detail, 1);
        assertTrue(web.getView().findViewById(R.id.wv_detail) != null);
        GoodsCommentFragment comments = (GoodsCommentFragment) tab(detail, 2);
        ListView list = (ListView) comments.getView().findViewById(R.id.pageDetail_lvComment);
        // The TV has two comments, and the comment list's empty-state block is gone.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, comments.getView().findViewById(R.id.pageDetailComment_rl).getVisibility());

        // a row used again for a comment whose user has no avatar
        View row = list.getAdapter().getView(0, null, list);
        TestApp.idle();
        Object avatar = ((ImageView) row.findViewById(R.id.pageDetail_iv_User)).getDrawable();
        // The second comment loses its avatar, and the same row view is rebound to it. Its
        // drawable must change, so the first comment's avatar is not left showing.
        AppConfig.evaluationList.get(1).setEvaluate_user_image(null);
        list.getAdapter().getView(1, row, list);
        TestApp.idle();
        assertNotSame(avatar, ((ImageView) row.findViewById(R.id.pageDetail_iv_User)).getDrawable());
    }

    @Test
    public void commentsLoadedWhileTheTabWasAwayShowOnReturn() {
        MainActivity_shouye home = launch();
        // A second detail activity is built from the fridge's intent so that its lifecycle can be
        // driven through the controller.
        ActivityController<MainActivity_detail> fridge = Robolectric.buildActivity(MainActivity_detail.class, open(home, FRIDGE).getIntent()).setup();
        View comments = tab(fridge.get(), 2).getView();
        // At this point the fridge's comments tab shows its pageDetailComment_rl block.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.pageDetailComment_rl).getVisibility());
        fridge.pause().stop();
        open(home, TV);
        // After the TV detail opened while the fridge was stopped, the fridge's kept comments view
        // must show the list block and hide rl.
        fridge.restart().start().resume();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.pageDetailComment_ll).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.pageDetailComment_rl).getVisibility());
    }

    @Test
    public void chosenSkuGoesToTheCart() {
        MainActivity_shouye home = launch();
        MainActivity_detail detail = open(home, TSHIRT);
        // logged out, the button leads to the login screen first
        tap(detail, R.id.rljiarugouwuche);
        Activity_login login = next(Activity_login.class);
        type(login, R.id.page_login_et1, AccountSteps.newUser());
        type(login, R.id.page_login_et2, "123456");
        tap(login, R.id.page_login_btn1);
        // A successful login finishes the login screen and returns to the detail.
        assertTrue(login.isFinishing());

        tap(detail, R.id.rljiarugouwuche);
        // Now logged in, the same button opens the specs popup instead.
        assertTrue(detail.skuPopup.isShowing());
        assertEquals("颜色", text(row((RecyclerView) detail.skuPopup.getContentView().findViewById(R.id.rv_sku2), 0), R.id.tv_ItemName));
        assertEquals(2, chips(detail, 1).getChildCount());
        ((RecyclerView) detail.skuPopup.getContentView().findViewById(R.id.rv_sku2)).getAdapter().notifyDataSetChanged();
        assertEquals(2, chips(detail, 1).getChildCount());
        // The second colour and the second size; the price and stock shown are those of that
        // combination.
        choose(detail, 0, 1);
        choose(detail, 1, 1);
        assertEquals("85.00", MainActivity_detail.stockPriceText.getText().toString());
        assertEquals("3", MainActivity_detail.stocksText.getText().toString());
        // The plus button raises the chosen count from 1 to 2.
        popupTap(detail, R.id.tv_pop_jia);
        assertEquals("2", text(detail.skuPopup.getContentView(), R.id.tvSkuSelectCount));
        popupTap(detail, R.id.btn_pop_queding);

        assertEquals("添加到购物车成功", toast());
        assertFalse(detail.skuPopup.isShowing());
        // The label repeats each chosen value followed by spaces, exactly as the string shows.
        assertEquals("已选择  蓝   XL   ", detail.infoFragment.selectedSpecsLabel.getText().toString());
        assertEquals(1, AppConfig.storeCart.getCartItems().size());
        // The cart list on the home screen shows one group for the added line.
        assertEquals(1, ((ExpandableListView) home.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void buyNowOrdersTheChosenSkuBesideOtherLinesOfTheGoods() {
        // the cart already holds red L, then blue XL, of the T-shirt
        OrdersSteps.Account account = OrdersSteps.newAccount().address().cart(4, 1, "12_34_").cart(4, 1, "13_35_");
        MainActivity_shouye home = launch();
        // Logs in directly rather than through the login screen.
        TestApp.login(account.phone, "123456");
        MainActivity_detail detail = open(home, TSHIRT);
        tap(detail, R.id.rllijigoumai);
        assertTrue(detail.skuPopup.isShowing());
        // The first colour and the first size are chosen for buying now.
        choose(detail, 0, 0);
        choose(detail, 1, 0);
        popupTap(detail, R.id.btn_pop_queding);

        ActivityOrderSubmit submit = next(ActivityOrderSubmit.class);
        OrdersSteps.chooseFirstAddress(submit);
        tap(submit, R.id.pageSubmitOrderBtn);
        // Only the chosen combination is ordered, although the cart held two lines of the same
        // goods.
        assertEquals(1, AppConfig.unpaidOrders[0].getOrderItems().size());
        assertEquals("红 L", AppConfig.unpaidOrders[0].getOrderItems().get(0).getSpec_info());
    }

    @Test
    public void favouriteTogglesIconAndList() {
        MainActivity_shouye home = launch();
        login();
        MainActivity_detail detail = open(home, FRIDGE);
        // The label text and the icon resource switch with each tap, and AppConfig.goodsList grows
        // to one entry and back to none.
        assertEquals("收藏单品", text(detail, R.id.tv_shoucangdanpin));
        tap(detail, R.id.rlshoucangdanpin);
        assertEquals("收藏成功", text(detail, R.id.tv_shoucangdanpin));
        assertEquals(R.drawable.sc6, shadowOf(((ImageView) detail.findViewById(R.id.iv_shoucangdanpin)).getDrawable()).getCreatedFromResId());
        assertEquals(1, AppConfig.goodsList.size());
        tap(detail, R.id.rlshoucangdanpin);
        assertEquals("收藏单品", text(detail, R.id.tv_shoucangdanpin));
        assertEquals(0, AppConfig.goodsList.size());
    }

    @Test
    public void enterStoreListsItsGoods() {
        MainActivity_detail detail = open(launch(), FRIDGE);
        tap(detail, R.id.rljinrudianpu);
        ActivityClassSearch store = next(ActivityClassSearch.class);
        // The store page is titled with the store name and lists its three goods.
        assertEquals("店铺 家电旗舰店", text(store, R.id.pageGoodSearchClass_tvTitle));
        assertEquals(3, ((ListView) store.findViewById(R.id.pageGoodSearchClass_lv)).getAdapter().getCount());
    }

    @Test
    public void chatOpensTheStoreServiceOrSaysNotOnline() {
        MainActivity_shouye home = launch();
        login();
        MainActivity_detail detail = open(home, TV);
        tap(detail, R.id.rlChat);
        // The chat screen receives the TV's store service name as the chatName extra.
        assertEquals("cs_store1", next(ActivityChat.class).getIntent().getStringExtra("chatName"));

        tap(home, R.id.title_ll_search);
        com.valdaro.shop.app.pageGoodSearch.ActivitySearchEt search = next(com.valdaro.shop.app.pageGoodSearch.ActivitySearchEt.class);
        CatalogSteps.type(search, R.id.titlegoodSearch_et, "夏威夷果");
        tap(search, R.id.titlegoodSearch_tvSearch);
        ListView results = (ListView) next(com.valdaro.shop.app.pageGoodSearch.ActivityGoodSearch.class).findViewById(R.id.pageGoodSearch_lv);
        // The results list is not laid out, so getView builds the row that the click passes along.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        TestApp.idle();
        MainActivity_detail snacks = next(MainActivity_detail.class);
        tap(snacks, R.id.rlChat);
        assertEquals("当前客服不在线", toast());
    }

    @Test
    public void skuRulesIncompleteChoiceStockBoundAndMissingCombinations() {
        MainActivity_shouye home = launch();
        login();
        MainActivity_detail detail = open(home, TSHIRT);
        tap(detail, R.id.rljiarugouwuche);
        choose(detail, 0, 0);
        popupTap(detail, R.id.btn_pop_queding);
        // An incomplete choice is refused with a toast, and the popup stays open.
        assertEquals("请选择完整规格", toast());
        assertTrue(detail.skuPopup.isShowing());

        choose(detail, 1, 1);
        // The first colour with the second size has a stock of 0, so plus is refused and the count
        // stays at 1.
        assertEquals("0", MainActivity_detail.stocksText.getText().toString());
        popupTap(detail, R.id.tv_pop_jia);
        assertEquals("亲！库存不够了", toast());
        assertEquals("1", text(detail.skuPopup.getContentView(), R.id.tvSkuSelectCount));

        // without a red XL in stock combinations, choosing red leaves XL unselectable
        AppConfig.goodsDetails.getInventoryDetails().remove(1);
        // A new detail screen is built from the same intent after the inventory entry at index 1
        // is removed from AppConfig.goodsDetails.
        MainActivity_detail fewer = next(MainActivity_detail.class, detail.getIntent());
        choose(fewer, 0, 0);
        // With red chosen, the first size stays enabled and the second is disabled, because it has
        // no combination left.
        assertTrue(chips(fewer, 1).getChildAt(0).isEnabled());
        assertFalse(chips(fewer, 1).getChildAt(1).isEnabled());
    }
}
