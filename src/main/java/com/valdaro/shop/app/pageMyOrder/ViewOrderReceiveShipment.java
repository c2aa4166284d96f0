/*
 * Shows the pending-receive tab: loadOrders turns AppConfig.pendingReceiveOrders into typed
 * OrderItem rows that DataAdapterOrderView renders in the RecyclerView. The constructor also
 * registers a ReceiveShipmentRefreshHandler with NetApplication. Pull to refresh sends a request
 * tagged requestCode141, while the rows are rebuilt only when the registered handler gets a
 * requestCode142 message. The empty view appears only while AppConfig.isRefreshing() is true and
 * no order was loaded.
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
 * The pending-receive tab. Every order in AppConfig.pendingReceiveOrders is shown with the pending-receive
 * header (14) and the pending-receive action row (9); the order's own status is never checked.
 */
public class ViewOrderReceiveShipment extends OrderPage implements SwipeRefreshLayout.OnRefreshListener  {
    private String logTag = "ViewOrderReceive";
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * One list object for the page's life: the adapter is constructed with it, and loadOrders
     * refills it in place.
     */
    private List<OrderItem> orderItems;

    private LinearLayoutManager layoutManager;
    private DataAdapterOrderView adapter;
    private SwipeRefreshLayout swipeRefresh;

    private Activity activity;
    /**
     * Set by loadOrders: true when pendingReceiveOrders is null or has zero elements, false as
     * soon as one order is seen.
     */
    private boolean isEmpty = false;
    private RelativeLayout emptyView;

    public ViewOrderReceiveShipment(Activity activity ) {
        super(activity);
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.page_order_receive_shipment, null);
        // Each construction replaces the shared selected address in AppConfig with a freshly
        // constructed AddressVO.
        AppConfig.selectAddressVO = new AddressVO();
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshPendingReceive);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewPendingReceive);

        orderItems =  new ArrayList<>();
        // Filled before the adapter is created, which works because loadOrders needs only
        // recyclerView and emptyView, both assigned above.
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

        ((NetApplication) activity.getApplication()).setReceiveShipmentView(new ReceiveShipmentRefreshHandler());

    }


    /**
     * For each order this adds separator 2, header 14 with the store name, one type-5 row per
     * item, total 7 and action 9, then one trailing 2 for the whole list. For example, one order
     * with three items gives 2, 14, 5, 5, 5, 7, 9, 2.
     */
    private void loadOrders(){

        // Cleared in place because the adapter was handed this same list object.
        orderItems.clear();
        this.isEmpty = true;

        if(AppConfig.pendingReceiveOrders != null){
            for(int orderIndex =0; orderIndex< AppConfig.pendingReceiveOrders.length; orderIndex++){
                this.isEmpty = false;

                //店名
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 14, AppConfig.pendingReceiveOrders[orderIndex].getStore().getName(), "", "", 0, 0, 0, "0", ""));

                // The price comes from Double.valueOf on the item's price string, so a non-numeric
                // price throws NumberFormatException out of loadOrders. Each row also stores the
                // enclosing order's id as a string. The total row below takes totalCount as an int
                // and totalPrice as a string.
                for(int orderItemIndex = 0; orderItemIndex < AppConfig.pendingReceiveOrders[orderIndex].getOrderItems().size(); orderItemIndex ++) {
                    OrderItemVO orderItemVO = AppConfig.pendingReceiveOrders[orderIndex].getOrderItems().get(orderItemIndex);
                    Long productId = orderItemVO.getGoods_id();
                    Long orderId = orderItemVO.getId();
                    String productName = orderItemVO.getGoods_name();
                    String sizeName = orderItemVO.getSpec_info();
                    String productPriceStr = orderItemVO.getGoods_price();
                    int count = orderItemVO.getCount();
                    String productImageFName = orderItemVO.getGoods_img_url();
                    //商品
                    orderItems.add(new OrderItem(productId, orderId, 5, "", productName, sizeName, Double.valueOf(productPriceStr).doubleValue(), count, 0, String.valueOf(AppConfig.pendingReceiveOrders[orderIndex].getId()), productImageFName));
                }

                //支付金额
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 7, "", "", "", 0, 0, AppConfig.pendingReceiveOrders[orderIndex].getTotalCount().intValue(), AppConfig.pendingReceiveOrders[orderIndex].getTotalPrice(), ""));
                orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 9, "", "", "", 0, 0, 0, "0", ""));
            }
        }
        // Added even when there are no orders, so the list is never empty.
        orderItems.add(new OrderItem(Long.parseLong("0"), Long.parseLong("0"), 2, "", "", "",  0, 0, 0, "0", ""));

        updateEmptyState();
    }


    /**
     * When AppConfig.isRefreshing() is false, the empty view is hidden and the list keeps whatever
     * visibility it had.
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
        return "待收货";
    }

    @Override
    public void refresh() {
        // Only logs; nothing is reloaded.
        Log.i(logTag, "view2 显示");
    }

    public void doSomething(){
        Log.i(logTag, "do something2 (*^__^*) ");
    }



    @Override
    public void onRefresh() {
        // Sends the pending-receive request with the stored token, tagged requestCode141. The rows
        // change only when the handler below receives requestCode142.
        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(),
                AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode141,  AppConfig.acceptVersion1);
        // Stops the spinner right after sending, not after the rows are rebuilt.
        swipeRefresh.setRefreshing(false);
    }



    /**
     * This is registered through NetApplication.setReceiveShipmentView. It reacts only to
     * requestCode142 and rebuilds on the thread that runs it.
     */
    public final class ReceiveShipmentRefreshHandler extends Handler {
        /**
         * Created with Handler's no-argument constructor inside the page's constructor, so it is
         * bound to that thread's Looper.
         */
        @Override
        public void handleMessage(Message paramMessage){
            super.handleMessage(paramMessage);
            if(paramMessage.what == AppConfig.requestCode142) {
                // The spinner is toggled on and off around the rebuild within this single message.
                swipeRefresh.setRefreshing(true);
                loadOrders();
                swipeRefresh.setRefreshing(false);
                // Signals the adapter after the list it was built with was refilled in place.
                adapter.notifyDataSetChanged();
            }


        }
    }

    // 页面销毁时清除注册在 NetApplication 中的处理器
    public void release() {
        ((NetApplication) activity.getApplication()).setReceiveShipmentView(null);
    }
}
