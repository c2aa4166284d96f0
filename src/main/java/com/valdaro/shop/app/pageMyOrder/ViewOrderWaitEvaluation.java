/*
 * Shows the pending-evaluation tab: loadOrders turns AppConfig.pendingEvaluationOrders into typed
 * OrderItem rows that DataAdapterOrderView renders in the RecyclerView. The constructor also
 * registers a WaitEvaluationRefreshHandler with NetApplication. Pull to refresh sends a request
 * tagged requestCode143, while the rows are rebuilt only when that handler gets a requestCode142
 * message. loadOrders sets visibility directly before updateEmptyState runs, so what shows depends
 * on AppConfig.isRefreshing() as well as on the order count.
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
 * The pending-evaluation tab. Rows come from AppConfig.pendingEvaluationOrders, and every order gets
 * the evaluation header (15) and action row (10) without any status check.
 */
public class ViewOrderWaitEvaluation extends OrderPage implements SwipeRefreshLayout.OnRefreshListener  {

    private String logTag = "ViewOrderEvalution";
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Same object for the page's life: handed to the adapter and refilled in place by loadOrders.
     */
    private List<OrderItem> orderItems;

    private LinearLayoutManager layoutManager;
    private DataAdapterOrderView adapter;
    private SwipeRefreshLayout swipeRefresh;
    private Activity activity;
    /**
     * Set by loadOrders: true for a null or zero-length pendingEvaluationOrders.
     */
    private boolean isEmpty = false;
    private RelativeLayout emptyView;

    public ViewOrderWaitEvaluation(Activity activity ) {
        super(activity);
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.page_order_wait_evalution, null);
        // Each construction replaces the shared selected address in AppConfig with a freshly
        // constructed AddressVO.
        AppConfig.selectAddressVO = new AddressVO();
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshPendingEvalution);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewPendingEvalution);

        orderItems =  new ArrayList<>();
        // Must follow the assignments of emptyView and recyclerView above, since loadOrders sets
        // their visibility as its first step.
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

        ((NetApplication) activity.getApplication()).setWaitEvaluationView(new WaitEvaluationRefreshHandler());

    }


    /**
     * For each order this adds separator 2, header 15 with the store name, one type-5 row per
     * item, total 7 and action 10, then one trailing 2. For example, two orders of one item each
     * give 2, 15, 5, 7, 10, 2, 15, 5, 7, 10, 2.
     */
    private void loadOrders(){

        // Starts with the list hidden and the empty view shown. When AppConfig.isRefreshing() is
        // true, updateEmptyState at the end picks between them by isEmpty. When it is false,
        // updateEmptyState hides the empty view and leaves the list GONE, so neither is visible.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        this.isEmpty = true;

        // Cleared in place because the adapter was handed this list object.
        orderItems.clear();

        if(AppConfig.pendingEvaluationOrders != null){
        for(int orderIndex =0; orderIndex< AppConfig.pendingEvaluationOrders.length; orderIndex++){
            this.isEmpty = false;
            //店名
            orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));
            orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 15, AppConfig.pendingEvaluationOrders[orderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));

            // The price comes from Double.valueOf on the item's price string, so a non-numeric
            // price throws NumberFormatException out of loadOrders. The row also stores the
            // enclosing order's id as a string.
            for(int orderItemIndex = 0; orderItemIndex < AppConfig.pendingEvaluationOrders[orderIndex].getOrderItems().size(); orderItemIndex ++) {
                OrderItemVO orderItemVO = AppConfig.pendingEvaluationOrders[orderIndex].getOrderItems().get(orderItemIndex);
                Long productId = orderItemVO.getGoods_id();
                Long orderId = orderItemVO.getId();
                String productName = orderItemVO.getGoods_name();
                String sizeName = orderItemVO.getSpec_info();
                String productPriceStr = orderItemVO.getGoods_price();
                int count = orderItemVO.getCount();
                String productImageFName = orderItemVO.getGoods_img_url();
                //商品
                orderItems.add(new OrderItem(productId, orderId, 5, "", productName, sizeName, Double.valueOf(productPriceStr).doubleValue(), count, 0, String.valueOf(AppConfig.pendingEvaluationOrders[orderIndex].getId()), productImageFName));
            }

            //支付金额
            orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 7, "", "", "", 0, 0, AppConfig.pendingEvaluationOrders[orderIndex].getTotalCount().intValue(), AppConfig.pendingEvaluationOrders[orderIndex].getTotalPrice(), ""));
            orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 10, "", "", "", 0, 0, 0, "0", ""));
    }
        }
        // Added even with no orders, so the list always holds at least one row.
        orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));

        updateEmptyState();

    }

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
        return "待评价";
    }

    @Override
    public void refresh() {
        Log.i(logTag, "view2 显示");
    }

    public void doSomething(){
        Log.i(logTag, "do something2 (*^__^*) ");
    }




    @Override
    public void onRefresh() {
        // Sends the pending-evaluation request with the stored token type and token, tagged
        // requestCode143.
        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(),
                AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode143,  AppConfig.acceptVersion1);
        // The spinner is stopped as soon as the send returns, not when the rows are rebuilt.
        swipeRefresh.setRefreshing(false);
    }



    /**
     * Reacts only to requestCode142. It is built in the page's constructor with no Looper
     * argument, so the rebuild runs on that thread.
     */
    public  final class WaitEvaluationRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message paramMessage){
            super.handleMessage(paramMessage);
            if(paramMessage.what == AppConfig.requestCode142) {
                swipeRefresh.setRefreshing(true);
                loadOrders();
                swipeRefresh.setRefreshing(false);
                // Tells the adapter that the list it was built with has been refilled.
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 页面销毁时清除注册在 NetApplication 中的处理器
    public void release() {
        ((NetApplication) activity.getApplication()).setWaitEvaluationView(null);
    }
}
