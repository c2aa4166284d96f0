/*
 * Drives the cart tab and the cart screen from start to finish. Each test seeds a fresh account's
 * cart at the server through OrdersSteps, restarts the app from its launcher, logs in from the
 * cart tab and then taps rows of the cart list, which is grouped by store. Rows are read by
 * position after a forced layout, with each store header followed by its goods, so the row indexes
 * below depend on the order in which lines were added. Totals, the settle button's count and the
 * check icons are read back after each tap, and a few checks look straight into AppConfig's cart
 * state.
 */
package com.valdaro.shop.app.pageShopCar;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.answer;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.cartRow;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.popup;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Calls TestApp.server() once before any test, so the server is there before the first account
     * is seeded.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void cartTabShowsTheLoginTipThenTheCartByStore() {
        // Goods 3 lands in 家电旗舰店 and goods 7 and 8 in 零食小铺, as the row checks below show; the
        // store groups follow the order in which the lines were added.
        OrdersSteps.Account account = newAccount().cart(3, 1).cart(7, 2).cart(8, 1);
        // Clears the static app state first, so the app starts logged out and the cart tab must
        // show its login tip.
        CatalogSteps.endProcess();
        MainActivity_shouye home = CatalogSteps.launch();
        tap(home, R.id.main_tabCar);
        assertEquals(View.VISIBLE, home.findViewById(R.id.PageCar_rlLoginTip).getVisibility());

        OrdersSteps.login(home, account);
        assertEquals(View.GONE, home.findViewById(R.id.PageCar_rlLoginTip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlBottomBar).getVisibility());
        // Rows run header, goods, header, goods, goods: rows 0 and 2 are store headers, and row 3
        // carries the two units of goods 7.
        assertEquals("家电旗舰店", text(cartRow(home, 0), R.id.tvShopName));
        assertEquals("电饭煲", text(cartRow(home, 1), R.id.tvGoodsName));
        assertEquals("零食小铺", text(cartRow(home, 2), R.id.tvShopName));
        assertEquals("每日坚果", text(cartRow(home, 3), R.id.tvGoodsName));
        assertEquals("2", text(cartRow(home, 3), R.id.tvNum2));
        assertEquals("夏威夷果", text(cartRow(home, 4), R.id.tvGoodsName));
    }

    /**
     * Answers the resource id the ImageView's drawable was loaded from, so a check state can be
     * compared with R.drawable ids.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int icon(MainActivity_shouye home, int id) {
        return icon(home.getWindow().getDecorView(), id);
    }

    @Test
    public void selectingItemsStoresAndAllDrivesTheTotal() {
        // Prices implied by the totals below are 每日坚果 59.90 each, 夏威夷果 39.90 and 电饭煲 299.00.
        // Nothing is selected at the start, so settle reads 0 and is not clickable.
        MainActivity_shouye home = openAs(newAccount().cart(3, 1).cart(7, 2).cart(8, 1));
        assertEquals("结算(0)", text(home, R.id.btnSettle));
        assertFalse(home.findViewById(R.id.btnSettle).isClickable());

        // Checking one line of count 2 gives 2 × 59.90 = 119.80 and a settle count of 2, so the
        // count sums units, not lines.
        tap(cartRow(home, 3).findViewById(R.id.ivCheckGood));
        assertEquals("￥119.80", text(home, R.id.tvCountMoney));
        assertEquals("结算(2)", text(home, R.id.btnSettle));
        assertTrue(home.findViewById(R.id.btnSettle).isClickable());

        // Checking the store header also selects its other line: 119.80 + 39.90 = 159.70.
        // Select-all stays unchecked because 家电旗舰店 is still unselected.
        tap(cartRow(home, 2).findViewById(R.id.ivCheckGroup));
        assertEquals("￥159.70", text(home, R.id.tvCountMoney));
        assertEquals(R.drawable.ic_checked, icon(cartRow(home, 4), R.id.ivCheckGood));
        assertEquals(R.drawable.ic_uncheck, icon(home, R.id.ivSelectAll));

        // All four units are now selected: 299.00 + 119.80 + 39.90 = 458.70.
        tap(home, R.id.ivSelectAll);
        assertEquals("￥458.70", text(home, R.id.tvCountMoney));
        assertEquals("结算(4)", text(home, R.id.btnSettle));
        assertEquals(R.drawable.ic_checked, icon(home, R.id.ivSelectAll));

        // Unchecking 电饭煲 takes 299.00 off the total and clears both its store's check and
        // select-all.
        tap(cartRow(home, 1).findViewById(R.id.ivCheckGood));
        assertEquals("￥159.70", text(home, R.id.tvCountMoney));
        assertEquals(R.drawable.ic_uncheck, icon(home, R.id.ivSelectAll));
        assertEquals(R.drawable.ic_uncheck, icon(cartRow(home, 0), R.id.ivCheckGroup));

        // Starting from a partial selection, the first tap selects everything and the second
        // clears it, leaving 0.00.
        tap(home, R.id.ivSelectAll);
        tap(home, R.id.ivSelectAll);
        assertEquals("￥0.00", text(home, R.id.tvCountMoney));
        assertEquals("结算(0)", text(home, R.id.btnSettle));
    }

    @Test
    public void changingTheQuantityUpdatesTheLineAndTotal() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1));
        // Select-all comes first so the line counts in the total. One add makes 2 × 299.00 =
        // 598.00, and one reduce brings it back to 299.00.
        tap(home, R.id.ivSelectAll);
        tap(cartRow(home, 1).findViewById(R.id.tvAdd));
        assertEquals("2", text(cartRow(home, 1), R.id.tvNum2));
        assertEquals("￥598.00", text(home, R.id.tvCountMoney));

        tap(cartRow(home, 1).findViewById(R.id.tvReduce));
        assertEquals("1", text(cartRow(home, 1), R.id.tvNum2));
        assertEquals("￥299.00", text(home, R.id.tvCountMoney));
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1).cart(2, 8));
        // The count-1 line of goods 3 ignores reduce, both on screen and in the first line of
        // AppConfig.storeCart.
        tap(cartRow(home, 1).findViewById(R.id.tvReduce));
        assertEquals("1", text(cartRow(home, 1), R.id.tvNum2));
        assertEquals(1, AppConfig.storeCart.getCartItems().get(0).getCount());

        // Goods 2 is at its stock with 8 units, so add is refused with the low-stock toast and the
        // count stays at 8.
        tap(cartRow(home, 2).findViewById(R.id.tvAdd));
        assertEquals("库存不足", toast());
        assertEquals("8", text(cartRow(home, 2), R.id.tvNum2));
    }

    @Test
    public void deletingTheSelectedItemsAfterConfirming() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1).cart(7, 2).cart(8, 1));
        // Only 每日坚果 is checked. Delete on its store header asks for confirmation first, and
        // answering no keeps the line.
        tap(cartRow(home, 3).findViewById(R.id.ivCheckGood));
        tap(cartRow(home, 2).findViewById(R.id.tvDelete));
        answer(false);
        assertEquals("每日坚果", text(cartRow(home, 3), R.id.tvGoodsName));

        tap(cartRow(home, 2).findViewById(R.id.tvDelete));
        // Yes removes only the checked line: 夏威夷果 moves up to row 3, and four rows remain (two
        // headers and two goods).
        answer(true);
        assertEquals("夏威夷果", text(cartRow(home, 3), R.id.tvGoodsName));
        assertEquals(4, ((ExpandableListView) home.findViewById(R.id.expandableListView)).getChildCount());

        // Runs two rounds, one for each store still in the cart: select all, delete from the first
        // header, confirm. Afterwards the empty-cart view shows and the bottom bar is hidden.
        for (int store = 0; store < 2; store++) {
            tap(home, R.id.ivSelectAll);
            tap(cartRow(home, 0).findViewById(R.id.tvDelete));
            answer(true);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlShoppingCartEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlBottomBar).getVisibility());
    }

    @Test
    public void pickingUpAStoreCouponFromTheCart() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1));
        // The coupon link on a store header opens a popup titled with that store's name.
        tap(cartRow(home, 0).findViewById(R.id.tvShopCoupon));
        View popup = popup();
        assertEquals("家电旗舰店", text(popup, R.id.pageCar_tvPopupWindowTitle));
        ListView coupons = (ListView) popup.findViewById(R.id.pageCar_listCouponPopupWindows);
        // The popup's list has to be laid out before getChildAt returns bound rows, and it is laid
        // out again after the pick-up so the row is rebound.
        layout(coupons);
        assertEquals("100", text(coupons.getChildAt(0), R.id.shoppingCar_tvCouponPrice));
        assertEquals("领取", text(coupons.getChildAt(0), R.id.shoppingCar_tvPickupCoupon).trim());

        // Picking up relabels the row and adds one coupon to AppConfig.myCouponList for this fresh
        // account.
        tap(coupons.getChildAt(0).findViewById(R.id.shoppingCar_tvPickupCoupon));
        layout(coupons);
        assertEquals("已领取", text(coupons.getChildAt(0), R.id.shoppingCar_tvPickupCoupon));
        assertEquals(1, AppConfig.myCouponList.size());
    }

    @Test
    public void storesWhoseIdsStartAlikeKeepTheirGoods() {
        // Seeds four lines, the last for a SKU with property ids 12_34_. Their stores are then
        // rewritten to 15, 15, 1 and 2 in storeCart order, so stores 1 and 15 share a leading
        // digit.
        openAs(newAccount().cart(3, 1).cart(2, 1).cart(7, 1).cart(4, 1, "12_34_"));
        long[] stores = {15, 15, 1, 2};
        for (int i = 0; i < stores.length; i++) {
            AppConfig.storeCart.getCartItems().get(i).getGoods().getStore().setId(stores[i]);
        }
        // Rebuilding from the rewritten stores must give 3 selected entries, matching the three
        // distinct store ids, and starting the cart screen must leave that count unchanged.
        NavCarFragment.buildCartData();
        assertEquals(3, AppConfig.selectedCartItems.size());
        Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        assertEquals(3, AppConfig.selectedCartItems.size());
    }

    @Test
    public void shoppingCartScreenShowsTheCartWhenStarted() {
        // Goods 7 was added first, so its store 零食小铺 is row 0. The title shows 2 for two lines in
        // two stores, and select-all gives 2 × 59.90 + 299.00 = 418.80.
        MainActivity_shouye home = openAs(newAccount().cart(7, 2).cart(3, 1));
        // The cart screen is built directly rather than from a started intent; it must still show
        // the cart already loaded for the home screen.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertEquals("购物车(2)", text(cart, R.id.tvTitle));
        assertEquals("零食小铺", text(cartRow(cart, 0), R.id.tvShopName));
        tap(cart, R.id.ivSelectAll);
        assertEquals("￥418.80", text(cart, R.id.tvCountMoney));
    }
}
