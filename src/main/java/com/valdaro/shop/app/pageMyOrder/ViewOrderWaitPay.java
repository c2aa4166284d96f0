/*
 * Shows the unpaid orders held in AppConfig.unpaidOrders as a pull-to-refresh list page. The
 * constructor registers a RefreshHandler with NetApplication, inflates the layout and builds the
 * adapter rows. A pull-down sends an authorized unpaid-orders request tagged requestCode140. When
 * the handler receives a message with requestCode142, buildItems rebuilds the rows from AppConfig
 * and the adapter is notified. The adapter holds the same items list, so that list is cleared and
 * refilled in place rather than replaced.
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

public class ViewOrderWaitPay extends OrderPage implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = "ViewOrderWaitPay";

    private View rootView;
    private Activity activity;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;

    private List<OrderItem> items;
    private DataAdapterOrderView adapter;
    private LinearLayoutManager layoutManager;

    private boolean empty = false;

    public ViewOrderWaitPay(Activity activity) {
        super(activity);

        // Registering the handler lets NetApplication post refresh messages to this page; release
        // clears it again.
        this.activity = activity;
        ((NetApplication) this.activity.getApplication()).setWaitPayView(new RefreshHandler());

        rootView = LayoutInflater.from(activity).inflate(R.layout.page_order_wait_pay, null);
        // Each construction of this page replaces the shared selected address with a fresh
        // AddressVO.
        AppConfig.selectAddressVO = new AddressVO();
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshWaitPay);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewWaitPay);
        items = new ArrayList<OrderItem>();
        // buildItems ends by calling updateEmptyView, which uses recyclerView and emptyView, so
        // both views must be looked up before this call.
        buildItems();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this list instance, so later rebuilds only need notifyDataSetChanged.
        adapter = new DataAdapterOrderView(items, recyclerView, activity);
        adapter.setHasMore(false);
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    // Flattens every order into adapter rows: header, store, goods, totals and footer
    private void buildItems(){
        items.clear();
        // The flag stays true when unpaidOrders is null or has length zero, which makes
        // updateEmptyView show the placeholder.
        empty = true;
        if(AppConfig.unpaidOrders != null) {
            for (int i = 0; i < AppConfig.unpaidOrders.length; i++) {
                empty = false;
                // Each order adds a type-2 row, a type-13 store row, one type-5 row per goods
                // item, a type-7 totals row and a type-8 row. One more type-2 row follows all
                // orders. For example, orders with 1 and 3 goods give 5 + 7 + 1 = 13 rows.
                items.add(new OrderItem(new Long(0), new Long(0), 2, "", "", "", 0, 0, 0, "0", ""));
                items.add(new OrderItem(new Long(0), new Long(0), 13, AppConfig.unpaidOrders[i].getStore().getName(), "", "", 0, 0, 0, "0", ""));

                for (int j = 0; j < AppConfig.unpaidOrders[i].getOrderItems().size(); j++){
                    OrderItemVO orderItemVO = AppConfig.unpaidOrders[i].getOrderItems().get(j);
                    Long goods_id = orderItemVO.getGoods_id();
                    Long id = orderItemVO.getId();
                    String name = orderItemVO.getGoods_name();
                    String config = orderItemVO.getSpec_info();
                    String price = orderItemVO.getGoods_price();
                    int count = orderItemVO.getCount();
                    String picture = orderItemVO.getGoods_img_url();
                    // Double.valueOf throws on a null or non-numeric price string, and the order
                    // id is carried as a string on every goods row.
                    items.add(new OrderItem(goods_id, id, 5, "", name, config, Double.valueOf(price), count, 0, String.valueOf(AppConfig.unpaidOrders[i].getId()), picture));
                }
                // intValue drops any fractional part of the order's total count.
                items.add(new OrderItem(new Long(0), new Long(0), 7, "", "", "", 0, 0, AppConfig.unpaidOrders[i].getTotalCount().intValue(), AppConfig.unpaidOrders[i].getTotalPrice(), ""));
                items.add(new OrderItem(new Long(0), new Long(0), 8, "", "", "", 0, 0, 0, "0", ""));
            }
        }
        items.add(new OrderItem(new Long(0), new Long(0), 2, "", "", "", 0, 0, 0, "0", ""));
        updateEmptyView();
    }

    /**
     * The placeholder appears only while AppConfig.isRefreshing() is true and there are no orders.
     * Otherwise the empty view is hidden and the list's visibility is left as it was.
     */
    private void updateEmptyView() {
        if(AppConfig.isRefreshing()) {
            if(empty) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles refresh messages for this page; messages with any other what code are ignored.
     */
    public final class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode142) {
                // The spinner is switched on and off around a synchronous rebuild on the handler's
                // thread, and the adapter is notified only after the rows are complete.
                swipeRefresh.setRefreshing(true);
                buildItems();
                swipeRefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return "待付款";
    }

    @Override
    public void refresh() {
        Log.i(TAG, "view2 显示");
    }

    public void doSomething(){
        Log.i(TAG, "do something2 (*^__^*) ");
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared as soon as the request is sent, without waiting for the response.
        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
        swipeRefresh.setRefreshing(false);
    }

    // 页面销毁时清除注册在 NetApplication 中的处理器
    public void release() {
        ((NetApplication) activity.getApplication()).setWaitPayView(null);
    }
}
