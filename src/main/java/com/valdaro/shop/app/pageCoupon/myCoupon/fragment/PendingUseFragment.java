/*
 * Shows the pending-use tab of the coupon pager by selecting coupons with status 0 from the shared
 * AppConfig.myCouponList into a RecyclerView, or showing an empty view if there are none. The
 * constructor builds the views, registers a PendingUseHandler with the application and filters
 * once straight away. Pulling to refresh fires an authorized coupon-list request. The list is
 * rebuilt only when the handler later sees AppConfig.requestCode152, so the page always
 * reflects the shared list rather than owning its own copy.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon.fragment;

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

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager.CouponPage;
import com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager.DataAdapterCouponView;

import java.util.ArrayList;
import java.util.List;

public class PendingUseFragment extends CouponPage implements SwipeRefreshLayout.OnRefreshListener {
    //data
    private List<MyCouponBean> coupons = new ArrayList<>();
    //context,view
    private Activity activity;
    private NetworkRequestManager couponApi;
    private View rootView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DataAdapterCouponView adapter;
    private String tag = "PendingUseFragment";


    public PendingUseFragment(Activity activity) {
        super(activity);
        this.activity = activity;

        //这里设置handler用于更新list
        NetApplication mApplication = (NetApplication) activity.getApplication();
        // The Handler binds to the Looper of the constructing thread. Messages sent to it, and the
        // view updates they trigger, run on that thread.
        mApplication.setPendingUseFragmentView(new PendingUseHandler());


        couponApi = new NetworkRequestManager(activity);

        rootView = LayoutInflater.from(activity).inflate(R.layout.conpon_recyclerview, null);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.PageMyCoupon_rlEmptyView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshCoupon);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCoupon);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


        // An adapter over the empty initial list is attached first so the RecyclerView is never
        // without one. The fourth argument, 1, differs between the three coupon pages.
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 1);
        adapter.setHasMore(true);
        recyclerView.setAdapter(adapter);
        // Runs only after every view field it uses is assigned. It shows what the shared list
        // already holds before any refresh.
        filterCoupons();

    }

    /**
     * Walks the shared list and copies entries with status 0. For example, statuses [0, 1, 0] give
     * two coupons, a visible list and a new adapter. An empty or unmatched list shows the empty
     * view over a new, empty adapter.
     */
    private void filterCoupons() {
        coupons = new ArrayList<>();
        for (int i = 0; i < AppConfig.myCouponList.size(); i++) {
            if (AppConfig.myCouponList.get(i).getStatus() == 0) {
                coupons.add(AppConfig.myCouponList.get(i));
            }
        }

        if (coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 1);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        // Tab title for this page.
        return "待使用";
    }

    @Override
    public void onShow() {
        Log.i(tag, "view PendingUseFragment ");

    }

    public void doSomething() {
        Log.i(tag, "do something) ");

    }

    /**
     * Clears this page's handler slot when the activity is destroyed.
     */
    public void release() {
        ((NetApplication) activity.getApplication()).setPendingUseFragmentView(null);
    }

    @Override
    public void onRefresh() {
        // Issues the authorized coupon-list request under requestCode171 and the default page size
        // A. The visible list is untouched until requestCode152 reaches the handler.
        couponApi.sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);

        // The refresh indicator is cleared immediately, not when the request completes.
        swipeRefresh.setRefreshing(false);
    }

    public final class PendingUseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the coupon-list-loaded code triggers a refilter.
            if (msg.what == AppConfig.requestCode152) {
                filterCoupons();
            }
        }
    }
}
