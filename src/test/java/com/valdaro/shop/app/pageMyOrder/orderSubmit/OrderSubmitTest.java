/*
 * Robolectric tests of the order submit screen, reached from the cart's settle button or from
 * buy-now on a goods detail screen. Tests build accounts with cart lines, an address or a coupon
 * through OrdersSteps, then check the total and the rows of the submit list. The list is laid out
 * as an address row, then five rows per store, then a closing blank row. Submitting needs a chosen
 * address, and it leads to a pay popup whose answer is checked through AppConfig's order arrays.
 */
package com.valdaro.shop.app.pageMyOrder.orderSubmit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageCoupon.selectCoupon.ActivitySelectCoupon;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.cartRow;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.chooseFirstAddress;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.popup;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.rowWith;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Selects every cart line with the select-all control before settling, so the order holds the
     * whole cart.
     */
    private static ActivityOrderSubmit checkoutAll(MainActivity_shouye home) {
        tap(home, R.id.ivSelectAll);
        tap(home, R.id.btnSettle);
        return next(ActivityOrderSubmit.class);
    }

    private static RecyclerView rows(ActivityOrderSubmit submit) {
        return (RecyclerView) submit.findViewById(R.id.recyclerView);
    }

    @Test
    public void settleOpensTheOrderWithTheChosenItemsAndTotals() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1).cart(7, 2).cart(8, 1));
        // Checks cart rows 1 and 3, the rows of goods 3 and goods 7, and leaves goods 8 out.
        tap(cartRow(home, 1).findViewById(R.id.ivCheckGood));
        tap(cartRow(home, 3).findViewById(R.id.ivCheckGood));
        tap(home, R.id.btnSettle);
        ActivityOrderSubmit submit = next(ActivityOrderSubmit.class);

        // 299.00 for goods 3 once plus 119.80 for goods 7 twice gives 418.80.
        assertEquals("418.80", text(submit, R.id.tvTotalPriceSub));
        RecyclerView list = rows(submit);
        // address, then per store: blank, store, goods, shipping, total; a blank at the end
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("家电旗舰店", text(row(list, 2), R.id.tv_title));
        assertEquals("电饭煲", text(row(list, 3), R.id.pageOrder_tvGoodName));
        assertEquals("￥299.00", text(row(list, 5), R.id.pageOrderCount_tvPriceTotal));
        assertEquals("零食小铺", text(row(list, 7), R.id.tv_title));
        assertEquals("X2", text(row(list, 8), R.id.pageOrder_ivGoodCount));
        assertEquals("￥119.80", text(row(list, 10), R.id.pageOrderCount_tvPriceTotal));

        // the screen's own reopen button opens the same order again
        tap(submit, R.id.btntest);
        assertEquals("418.80", text(next(ActivityOrderSubmit.class), R.id.tvTotalPriceSub));
    }

    @Test
    public void theChosenAddressShowsOnTheOrder() {
        ActivityOrderSubmit submit = checkoutAll(openAs(newAccount().address().cart(3, 1)));
        // Before an address is chosen, the address row shows its select prompt.
        assertEquals(View.VISIBLE, row(rows(submit), 0).findViewById(R.id.pageSubmitOrderSelectAddresss).getVisibility());

        chooseFirstAddress(submit);
        View address = row(rows(submit), 0);
        assertEquals("李四", text(address, R.id.pageOrderResignee));
        assertEquals("13700000000", text(address, R.id.pageOrderTelephone));
        // Once an address is chosen, the row shows the receiver and phone and hides the select
        // prompt.
        assertEquals(View.GONE, address.findViewById(R.id.pageSubmitOrderSelectAddresss).getVisibility());
    }

    @Test
    public void aCouponLowersTheTotalByItsAmount() {
        // The account has a single coupon, so the list offers exactly one and the first row of the
        // coupon list is that coupon.
        ActivityOrderSubmit submit = checkoutAll(openAs(newAccount().coupon(2548).cart(3, 1)));
        View total = rowWith(rows(submit), R.id.pageOrder_rlAvailableCoupon);
        assertEquals("1张可用", text(total, R.id.pageOrderCount_tvAvailableCoupon));

        tap(total.findViewById(R.id.pageOrder_rlAvailableCoupon));
        ActivitySelectCoupon select = next(ActivitySelectCoupon.class);
        tap(row((RecyclerView) select.findViewById(R.id.recyclerViewSelectCoupon), 0));
        // Picking a coupon finishes the select screen, which hands the choice back to the submit
        // screen.
        assertTrue(select.isFinishing());

        // 299.00 less the 20.00 coupon gives 279.00, which both the footer total and the store
        // total row show.
        assertEquals("279.00", text(submit, R.id.tvTotalPriceSub));
        total = rowWith(rows(submit), R.id.pageOrder_rlAvailableCoupon);
        assertEquals("已选一张", text(total, R.id.pageOrderCount_tvAvailableCoupon));
        assertEquals("-￥20.00", text(total, R.id.pageOrderCount_tvPriceCoupon));
        assertEquals("￥279.00", text(total, R.id.pageOrderCount_tvPriceTotal));
    }

    @Test
    public void submittingOpensThePayPopupAndAlipayAnswersUnpaid() {
        ActivityOrderSubmit submit = checkoutAll(openAs(newAccount().address().cart(3, 2)));
        chooseFirstAddress(submit);
        // Submitting sends the order; goods 3 bought twice makes the single unpaid order's total 2
        // × 299.00 = 598.00.
        tap(submit, R.id.pageSubmitOrderBtn);
        assertEquals("亲！ 您已成功提交订单", toast());
        assertEquals(1, AppConfig.unpaidOrders.length);
        assertEquals("598.00", AppConfig.unpaidOrders[0].getTotalPrice());

        // Both lists are cleared first, so the non-null check at the end proves that the pay
        // answer loaded them again.
        AppConfig.pendingReceiveOrders = AppConfig.pendingEvaluationOrders = null;
        tap(popup().findViewById(R.id.pageOrderDetailPop_btnPay));
        assertEquals("订单未支付", toast());
        assertTrue(submit.isFinishing());
        assertEquals("unpaid", AppConfig.unpaidOrders[0].getStatus().toString());
        // the pay-status answer reloads the to-receive and to-evaluate lists
        assertTrue(AppConfig.pendingReceiveOrders != null && AppConfig.pendingEvaluationOrders != null);
    }

    @Test
    public void submittingWithoutAnAddressSendsNothing() {
        ActivityOrderSubmit submit = checkoutAll(openAs(newAccount().address().cart(3, 1)));
        tap(submit, R.id.pageSubmitOrderBtn);
        assertEquals(0, AppConfig.unpaidOrders.length);
        // With no address chosen, no order is created and the screen stays open.
        assertTrue(!submit.isFinishing());
    }

    @Test
    public void buyingNowFromTheGoodsDetailOpensTheOrderWithThatGoodsOnly() {
        MainActivity_shouye home = openAs(newAccount().cart(3, 1));
        tap(home, R.id.main_tabHome);
        // Row 3 of the home list holds the recommended goods whose detail is opened; its price,
        // not the cart's goods 3, sets the total.
        tap(row((RecyclerView) home.findViewById(R.id.recycler_view), 3).findViewById(R.id.iv_home_rec));
        MainActivity_detail detail = next(MainActivity_detail.class);
        tap(detail, R.id.rllijigoumai);
        tap(popup().findViewById(R.id.btn_pop_queding));

        ActivityOrderSubmit submit = next(ActivityOrderSubmit.class);
        assertEquals("1899.00", text(submit, R.id.tvTotalPriceSub));
        assertEquals("双门冰箱", text(rowWith(rows(submit), R.id.pageOrder_tvGoodName), R.id.pageOrder_tvGoodName));
        // A single store gives 1 + 5 + 1 = 7 rows, so the cart line is not part of this order.
        assertEquals(7, rows(submit).getAdapter().getItemCount());
    }
}
