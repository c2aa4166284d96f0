/*
 * Robolectric tests of the orders lists on the home screen's orders tab, of the standalone
 * my-order screen, and of the order detail screen. Each test builds its orders through OrdersSteps
 * accounts, then reaches a page by tapping the orders tab and then the title at an index. The
 * index picks both the title child and the RecyclerView id in LISTS, so the two orders must match.
 * Most checks count orders with orders(), which counts the rows that hold a total-price view.
 * Cancel and confirm actions open a prompt that answer() accepts or declines, and each outcome is
 * checked against the counts taken before.
 */
package com.valdaro.shop.app.pageMyOrder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OnLoadMoreListener;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OrderItem;
import com.valdaro.shop.app.pageOrderDetail.DataAdapterOrderDetail;
import com.valdaro.shop.app.pageOrderDetail.ActivityOrderDetail;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.answer;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.popup;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.rowWith;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.seededAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {
    /**
     * Page indices in title order; each one indexes both the children of Layout_title and LISTS.
     */
    private static final int ALL = 0, WAIT_PAY = 1, RECEIVE = 2, EVALUATE = 3;
    /**
     * RecyclerView ids in the same order as the page indices, so LISTS[WAIT_PAY] is the to-pay
     * list.
     */
    private static final int[] LISTS = {R.id.recyclerViewAllOrder, R.id.recyclerViewWaitPay,
            R.id.recyclerViewPendingReceive, R.id.recyclerViewPendingEvalution};

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /** Opens the orders tab and the page of that index by tapping its title. */
    private static RecyclerView page(MainActivity_shouye home, int index) {
        tap(home, R.id.main_tabOrder);
        // Taps the title child at that index, which switches the visible page; the list is then
        // looked up by the id at the same index.
        tap(((LinearLayout) home.findViewById(R.id.Layout_title)).getChildAt(index));
        return (RecyclerView) home.findViewById(LISTS[index]);
    }

    private static View emptyView(RecyclerView list) {
        // Goes two parents up from the list; the refresh test casts the list's parent to
        // SwipeRefreshLayout, so the empty view sits in the container around that layout.
        return ((View) list.getParent().getParent()).findViewById(R.id.empty_view);
    }

    /**
     * Counts orders rather than rows, because each order spans several rows (store, goods, count
     * and total, actions) and only the total row holds pageOrderCount_tvPriceTotal; for example,
     * one order makes orders() return 1 while its rows run from index 1 to 4.
     */
    private static int orders(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(R.id.pageOrderCount_tvPriceTotal) != null) {
                n++;
            }
        }
        return n;
    }

    private static ActivityOrderDetail openDetail(RecyclerView list) {
        // Taps the first row that holds pageOrder_rl, so when a page has several orders the detail
        // shown is that of the first one.
        tap(rowWith(list, R.id.pageOrder_rl));
        return next(ActivityOrderDetail.class);
    }

    @Test
    public void ordersTabShowsTheFourPagesAndPullReloads() {
        OrdersSteps.Account account = newAccount().address();
        account.unpaidOrder(3, 1);
        // Ends the process before launching so that, with no one logged in yet, the to-pay page
        // shows neither orders nor its empty view.
        CatalogSteps.endProcess();
        MainActivity_shouye home = CatalogSteps.launch();
        RecyclerView waitPay = page(home, WAIT_PAY);
        assertEquals(View.GONE, emptyView(waitPay).getVisibility());
        assertEquals(0, orders(waitPay));

        OrdersSteps.login(home, account);
        waitPay = page(home, WAIT_PAY);
        assertEquals(1, orders(waitPay));
        // Rows of one order: store at 1, goods at 2, count and total at 3, pay action at 4; goods
        // 3 bought once totals ￥299.00.
        assertEquals("家电旗舰店", text(row(waitPay, 1), R.id.tv_title));
        assertEquals("电饭煲", text(row(waitPay, 2), R.id.pageOrder_tvGoodName));
        assertEquals("共1件商品   合计：", text(row(waitPay, 3), R.id.pageOrderCount_tvGoodCount));
        assertEquals("￥299.00", text(row(waitPay, 3), R.id.pageOrderCount_tvPriceTotal));
        assertNotNull(row(waitPay, 4).findViewById(R.id.pageOrder_tvpay));
        assertEquals(1, orders(page(home, ALL)));
        assertEquals(View.VISIBLE, emptyView(page(home, RECEIVE)).getVisibility());
        assertEquals(View.VISIBLE, emptyView(page(home, EVALUATE)).getVisibility());

        // A second unpaid order is made on the server after the list has loaded, so it only shows
        // after a reload.
        account.unpaidOrder(7, 1);
        waitPay = page(home, WAIT_PAY);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) waitPay.getParent();
        // Calls the SwipeRefreshLayout's own refresh listener by reflection, the same listener a
        // pull gesture triggers, and then lets OrdersSteps.settle() run before the count is taken
        // again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        OrdersSteps.settle();
        assertEquals(2, orders(waitPay));
    }

    @Test
    public void myOrderScreenShowsTheSameFourPages() {
        MainActivity_shouye home = openAs(seededAccount());
        // Builds Activity_my_order on its own with setup() rather than through navigation, to
        // check that it lays out the same four titles and lists.
        Activity_my_order screen = Robolectric.buildActivity(Activity_my_order.class).setup().get();
        OrdersSteps.settle();
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.Layout_title)).getChildCount());
        assertEquals("全部", text(((LinearLayout) screen.findViewById(R.id.Layout_title)).getChildAt(0), R.id.title_text));
        assertNotNull(rowWith((RecyclerView) screen.findViewById(R.id.recyclerViewAllOrder), R.id.pageOrder_tvPendingEvalution));
    }

    @Test
    public void cancellingFromTheListRemovesTheUnpaidOrder() {
        OrdersSteps.Account account = newAccount().address();
        account.unpaidOrder(3, 1);
        account.unpaidOrder(7, 1);
        RecyclerView waitPay = page(openAs(account), WAIT_PAY);
        assertEquals(2, orders(waitPay));
        // Uses the first row with a cancel button; declining the prompt must leave both orders in
        // place.
        tap(rowWith(waitPay, R.id.pageOrder_tvCancleOrder).findViewById(R.id.pageOrder_tvCancleOrder));
        answer(false);
        assertEquals(2, orders(waitPay));

        tap(rowWith(waitPay, R.id.pageOrder_tvCancleOrder).findViewById(R.id.pageOrder_tvCancleOrder));
        answer(true);
        assertEquals("成功取消订单", toast());
        // Only after accepting does the count drop from 2 to 1.
        assertEquals(1, orders(waitPay));
    }

    @Test
    public void cancellingFromTheDetailShowsItCanceled() {
        OrdersSteps.Account account = newAccount().address();
        account.unpaidOrder(3, 1);
        MainActivity_shouye home = openAs(account);
        ActivityOrderDetail detail = openDetail(page(home, WAIT_PAY));
        tap(detail, R.id.pageOrder_tvCancleOrder);
        answer(true);

        // Cancelling from the detail opens a new detail screen for the canceled order, so the text
        // is read from that screen and not from the first one.
        ActivityOrderDetail canceled = next(ActivityOrderDetail.class);
        assertEquals("订单已取消", text(canceled, R.id.pageOrder_tvComplete));
        assertEquals(0, orders(page(home, WAIT_PAY)));
    }

    @Test
    public void confirmingReceiptFromTheListMovesTheOrderOn() {
        MainActivity_shouye home = openAs(seededAccount());
        RecyclerView receive = page(home, RECEIVE);
        // Counts are taken from the seeded account first, so the checks below compare against
        // these baselines rather than against fixed numbers.
        int waiting = orders(receive);
        int evaluating = orders(page(home, EVALUATE));

        receive = page(home, RECEIVE);
        tap(rowWith(receive, R.id.pageOrder_tvPendingReceive).findViewById(R.id.pageOrder_tvPendingReceive));
        answer(false);
        // Declining the confirm prompt must leave the to-receive count unchanged.
        assertEquals(waiting, orders(receive));

        tap(rowWith(receive, R.id.pageOrder_tvPendingReceive).findViewById(R.id.pageOrder_tvPendingReceive));
        answer(true);
        assertEquals("确认收货成功", toast());
        assertEquals(waiting - 1, orders(receive));
        // One order leaves to-receive and one arrives on to-evaluate, for example 2 and 1 becoming
        // 1 and 2.
        assertEquals(evaluating + 1, orders(page(home, EVALUATE)));
    }

    @Test
    public void confirmingReceiptFromTheDetail() {
        MainActivity_shouye home = openAs(seededAccount());
        ActivityOrderDetail detail = openDetail(page(home, RECEIVE));
        assertEquals("确认收货", text(detail, R.id.pageOrder_tvpay));
        tap(detail, R.id.pageOrder_tvpay);
        answer(true);

        ActivityOrderDetail after = next(ActivityOrderDetail.class);
        // Trims the label before comparing, since only its trimmed text is checked.
        assertEquals("去评价", text(after, R.id.pageOrder_tvpay).trim());
    }

    @Test
    public void detailShowsTheOrderAndPayingAnswersUnpaid() {
        OrdersSteps.Account account = newAccount().address();
        // Goods 7 bought twice totals ￥119.80, the amount that the detail total and the pay popup
        // button both show.
        account.unpaidOrder(7, 2);
        ActivityOrderDetail detail = openDetail(page(openAs(account), WAIT_PAY));
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerViewOrderDetail);
        // Detail rows: state at 0, address at 1, store at 3, goods at 4; the total row is found by
        // its view id rather than by index.
        assertEquals("待支付", text(row(rows, 0), R.id.pageDetail_tvState));
        assertEquals("李四", text(row(rows, 1), R.id.pageOrderResignee));
        assertEquals("广东省 广州市 天河区 体育西路 9 号", text(row(rows, 1), R.id.pageOrderAddressDetail));
        assertEquals("零食小铺", text(row(rows, 3), R.id.tv_title));
        assertEquals("每日坚果", text(row(rows, 4), R.id.pageOrder_tvGoodName));
        assertEquals("￥119.80", text(rowWith(rows, R.id.pageOrderCount_tvPriceTotal), R.id.pageOrderCount_tvPriceTotal));
        // An unpaid order has no pay time, so that row keeps its pay-time label hidden.
        assertEquals(View.GONE, rowWith(rows, R.id.pageDetail_tvPayTimeL).findViewById(R.id.pageDetail_tvPayTimeL).getVisibility());
        assertEquals("取消订单", text(detail, R.id.pageOrder_tvCancleOrder));

        tap(detail, R.id.pageOrder_tvpay);
        assertEquals("确认支付:￥119.80", text(popup(), R.id.pageOrderDetailPop_btnPay));
        tap(popup().findViewById(R.id.pageOrderDetailPop_btnPay));
        // The pay button in the popup returns the unpaid answer here, so the toast reports that
        // the order is unpaid.
        assertEquals("订单未支付", toast());
    }

    private static RecyclerView scrolled(RecyclerView list) {
        // Calls RecyclerView's non-public dispatchOnScrolled by reflection with dx 0 and dy 1, so
        // scroll listeners see a one-pixel scroll down without a real gesture.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
        return list;
    }

    @Test
    public void loadMoreFiresAgainForEachNextPage() {
        MainActivity_shouye home = CatalogSteps.launch();
        // A one-element array lets the anonymous listener increment a count that the test method
        // can read.
        final int[] calls = {0};
        OnLoadMoreListener counter = new OnLoadMoreListener() {
            public void onLoadMore() {
                calls[0]++;
            }
        };
        RecyclerView orders = new RecyclerView(home), detail = new RecyclerView(home);
        orders.setLayoutManager(new LinearLayoutManager(home));
        detail.setLayoutManager(new LinearLayoutManager(home));
        DataAdapterOrderView ordersAdapter = new DataAdapterOrderView(new ArrayList<OrderItem>(), orders, home);
        DataAdapterOrderDetail detailAdapter = new DataAdapterOrderDetail(new ArrayList<OrderItem>(), detail, home);
        // Both adapters get the same counter through their loadMoreListener field, so calls[0]
        // sums the calls from both lists.
        ReflectionHelpers.setField(ordersAdapter, "loadMoreListener", counter);
        ReflectionHelpers.setField(detailAdapter, "loadMoreListener", counter);
        // Each round re-arms both adapters with setHasMore and setCanLoadMore, then scrolls each
        // list twice. The total must grow by exactly two per round, so it is 2 after round one and
        // 4 after round two; this checks that loading works again for the next page.
        for (int page = 1; page <= 2; page++) {
            ordersAdapter.setHasMore(true);
            detailAdapter.setCanLoadMore(true);
            scrolled(scrolled(orders));
            scrolled(scrolled(detail));
            assertEquals(2 * page, calls[0]);
        }
    }

    @Test
    public void eachOrderShowsUnderItsStatusWithItsActions() {
        OrdersSteps.Account account = seededAccount();
        // Adds an unpaid order to the seeded ones so that every status has at least one order; ALL
        // must then show both a pay action and an evaluate action.
        account.unpaidOrder(8, 1);
        MainActivity_shouye home = openAs(account);
        RecyclerView all = page(home, ALL);
        assertNotNull(rowWith(all, R.id.pageOrder_tvpay));
        assertNotNull(rowWith(all, R.id.pageOrder_tvPendingEvalution));
        RecyclerView waitPay = page(home, WAIT_PAY);
        // Each status page must hold no action button that belongs to another status; rowWith
        // returns null when no row holds the view.
        assertNull(rowWith(waitPay, R.id.pageOrder_tvPendingReceive));
        assertNull(rowWith(waitPay, R.id.pageOrder_tvPendingEvalution));
        RecyclerView receive = page(home, RECEIVE);
        assertNull(rowWith(receive, R.id.pageOrder_tvpay));
        assertNull(rowWith(receive, R.id.pageOrder_tvPendingEvalution));
        RecyclerView evaluate = page(home, EVALUATE);
        assertNull(rowWith(evaluate, R.id.pageOrder_tvpay));
        assertNull(rowWith(evaluate, R.id.pageOrder_tvPendingReceive));
    }
}
