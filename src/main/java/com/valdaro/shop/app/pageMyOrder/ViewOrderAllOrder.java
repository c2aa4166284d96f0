/*
 * Shows the all-orders tab: loadOrders turns the shared AppConfig.allOrders array into a flat list
 * of typed OrderItem rows, and DataAdapterOrderView renders them in a RecyclerView. The
 * constructor builds the rows first, then creates the adapter over the same list and registers an
 * AllOrderRefreshHandler with NetApplication. Pull to refresh sends an authorized request tagged
 * requestCode144. The rows are rebuilt only when the handler receives a message whose what equals
 * requestCode142, after which the adapter is told to redraw. Whether the empty view or the list
 * shows depends on AppConfig.isRefreshing() as well as on whether any order was loaded.
 */
package com.valdaro.shop.app.pageMyOrder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.OrderItemVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OrderItem;
import com.valdaro.shop.app.pageMyOrder.orderView.OrderPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The page is its own OnRefreshListener, so a pull on the swipe layout calls onRefresh here.
 */
public class ViewOrderAllOrder extends OrderPage implements SwipeRefreshLayout.OnRefreshListener  {
    private String logTag = "allOrder";
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Assigned once in the constructor and handed to the adapter. loadOrders clears and refills
     * this same object and never replaces it.
     */
    private List<OrderItem> orderItems;

    private LinearLayoutManager layoutManager;
    private DataAdapterOrderView adapter;
    private SwipeRefreshLayout swipeRefresh;

    private Activity activity;
    /**
     * Set by loadOrders: true when AppConfig.allOrders is null or has zero elements. Only
     * updateEmptyState reads it.
     */
    private boolean isEmpty = false;
    private RelativeLayout emptyView;

    public ViewOrderAllOrder(Activity activity ) {
        super(activity);
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.page_order_all_order, null);
        // Each construction replaces the shared selected address in AppConfig with a freshly
        // constructed AddressVO.
        AppConfig.selectAddressVO = new AddressVO();
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshAllOrder);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewAllOrder);

        orderItems =  new ArrayList<>();
        // Runs before the adapter exists. loadOrders only fills the list and calls
        // updateEmptyState, which needs recyclerView and emptyView, and both are already assigned
        // above.
        loadOrders();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


// create an Object for Adapter
        adapter = new DataAdapterOrderView(orderItems,recyclerView,activity);

// set the adapter object to the Recyclerview
        adapter.setHasMore(false);
        recyclerView.setAdapter(adapter);

        updateEmptyState();

        ((NetApplication) activity.getApplication()).setAllOrderView(new AllOrderRefreshHandler());

    }


    /**
     * This rebuilds the rows from AppConfig.allOrders; this
     * tab shows every status. Each order gives a separator (type 2), a store header whose type
     * depends on status, one type-5 row per item, a type-7 total row, and an action row whose type
     * also depends on status. For example, one unpaid order with two items gives 2, 13, 5, 5, 7,
     * 8, and then the trailing 2 follows.
     */
    private void loadOrders(){

        // Cleared in place rather than reallocated, because the adapter is constructed with this
        // list object and later rebuilds rely on notifyDataSetChanged.
        orderItems.clear();
        // Assumed empty until the loop meets one order, so a null array and a zero-length array
        // both leave it true.
        this.isEmpty = true;

        if(AppConfig.allOrders != null){
            for(int pendingEvaluationOrderIndex =0; pendingEvaluationOrderIndex< AppConfig.allOrders.length; pendingEvaluationOrderIndex++){
                this.isEmpty = false;

                AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString();


                //店名
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));

                // A header row is added only when the status string equals one of the five names.
                // A status matching none gets no header and no action row, so that order shows as
                // separator, items and total only.
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("unpaid"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 13, AppConfig.allOrders[pendingEvaluationOrderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));

                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("pendingReceive"))
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 14, AppConfig.allOrders[pendingEvaluationOrderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("canceled"))
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 16, AppConfig.allOrders[pendingEvaluationOrderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("completed"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 17, AppConfig.allOrders[pendingEvaluationOrderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("pendingEvaluation"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 15, AppConfig.allOrders[pendingEvaluationOrderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));


                // One type-5 row per OrderItemVO, carrying its goods id, its own id, name, spec
                // text, price, count and the enclosing order's id as a string. The price comes
                // from Double.valueOf on the price string, so a non-numeric price throws
                // NumberFormatException out of loadOrders.
                for(int orderItemIndex = 0; orderItemIndex < AppConfig.allOrders[pendingEvaluationOrderIndex].getOrderItems().size(); orderItemIndex ++) {
                    OrderItemVO orderItemVO = AppConfig.allOrders[pendingEvaluationOrderIndex].getOrderItems().get(orderItemIndex);
                    Long productId = orderItemVO.getGoods_id();
                    Long orderId = orderItemVO.getId();
                    String productName = orderItemVO.getGoods_name();
                    String sizeName = orderItemVO.getSpec_info();
                    String productPriceStr = orderItemVO.getGoods_price();
                    int count = orderItemVO.getCount();
                    String productImageFName = orderItemVO.getGoods_img_url();
                    //商品
                    orderItems.add(new OrderItem(productId, orderId, 5, "", productName, sizeName, Double.valueOf(productPriceStr).doubleValue(), count, 0, String.valueOf(AppConfig.allOrders[pendingEvaluationOrderIndex].getId()), productImageFName));
                }

                //支付金额
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 7, "", "", "", 0, 0, AppConfig.allOrders[pendingEvaluationOrderIndex].getTotalCount().intValue(), AppConfig.allOrders[pendingEvaluationOrderIndex].getTotalPrice(), ""));
                //操作
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("unpaid"))
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 8, "", "", "", 0, 0, 0, "0", ""));
                // The total row just above takes the order's total count as an int and its total
                // price string unchanged. The action rows mirror the header choice: unpaid 8,
                // pendingReceive 9, canceled 11, completed 12, pendingEvaluation 10.
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("pendingReceive"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 9, "", "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("canceled"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 11, "", "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("completed"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 12, "", "", "", 0, 0, 0, "0", ""));
                if(AppConfig.allOrders[pendingEvaluationOrderIndex].getStatus().toString().equals("pendingEvaluation"))
                    orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 10, "", "", "", 0, 0, 0, "0", ""));

            }
        }
        // This closing separator is added even with no orders, so the list always holds at least
        // one row. With zero orders it is the only row.
        orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));
        updateEmptyState();
    }

    /**
     * The list and the empty view are chosen by isEmpty only while AppConfig.isRefreshing() is
     * true. Otherwise the empty view is hidden and the list keeps its current visibility. For
     * example, refreshing with zero orders hides the list and shows the empty view.
     */
    private void updateEmptyState() {
        if (AppConfig.isRefreshing()) {
            if (isEmpty) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return "全部";
    }

    @Override
    public void refresh() {
        // Only logs; the rows are not reloaded here.
        Log.i(logTag, "view2 显示");
    }

    /**
     * Logs a fixed message and does nothing else.
     */
    public void doSomething(){
        Log.i(logTag, "do something2 (*^__^*) ");

    }


    @Override
    public void onRefresh() {
        // Requests orders by status using the stored token type and token, tagged requestCode144.
        // The rows are not rebuilt here, only when the handler below receives requestCode142.
        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(),
                AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode144,  AppConfig.acceptVersion1);
        // The spinner is stopped as soon as the send call returns, not when new rows arrive.
        swipeRefresh.setRefreshing(false);
    }

    //执行刷新动作
    public final class AllOrderRefreshHandler  extends Handler {
        /**
         * The handler is created in the constructor with no Looper argument, so its messages run
         * on the thread that built the page.
         */
        @Override
        public void handleMessage(Message paramMessage){
            super.handleMessage(paramMessage);
            // After base handling, any other message code is ignored.
            if(paramMessage.what == AppConfig.requestCode142) {
                // The spinner is switched on and off inside this one call, around the synchronous
                // rebuild.
                swipeRefresh.setRefreshing(true);
                loadOrders();
                swipeRefresh.setRefreshing(false);
                // Tells the adapter that the rows changed after loadOrders refilled the list it
                // was built with.
                adapter.notifyDataSetChanged();
            }

        }
    }

    // 页面销毁时清除注册在 NetApplication 中的处理器
    public void release() {
        ((NetApplication) activity.getApplication()).setAllOrderView(null);
    }
}
