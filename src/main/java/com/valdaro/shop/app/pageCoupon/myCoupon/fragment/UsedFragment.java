/*
 * Shows the used tab of the coupon pager by filtering the shared AppConfig.myCouponList down to
 * coupons with status 1 and listing them, with an empty view when nothing matches. Construction
 * inflates the page, registers a UsedHandler with the application, attaches a starting adapter and
 * filters once. A pull-to-refresh sends an authorized request for the coupon list. When the
 * handler later receives AppConfig.requestCode152, filterCoupons runs again over the shared
 * list, so the page shows fresh data without storing any of its own.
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

public class UsedFragment extends CouponPage implements SwipeRefreshLayout.OnRefreshListener {
    //data
    //获得所有的优惠券
    private List<MyCouponBean> coupons = new ArrayList<>();

    //context,view
    private Activity activity;
    private NetworkRequestManager couponApi;
    private String tag = "UsedFragment";
    private View rootView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DataAdapterCouponView adapter;


    public UsedFragment(Activity activity) {
        super(activity);
        this.activity = activity;

        //handler
        NetApplication mApplication = (NetApplication) activity.getApplication();
        // A Handler made with no arguments uses the constructing thread's Looper.
        // requestCode152 messages, and the view work they trigger, are therefore handled
        // there.
        mApplication.setUsedFragmentView(new UsedHandler());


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

        // Attached over the empty starting list so the view has an adapter before filtering. The
        // fourth argument here is 0, unlike the other two pages.
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 0);
        adapter.setHasMore(true);
        recyclerView.setAdapter(adapter);
        // Placed last because filtering needs emptyView and recyclerView. The first result
        // reflects the shared list as it stands at construction.
        filterCoupons();

    }

    /**
     * Keeps status-1 entries of the shared list. For example, statuses [1, 2, 1, 0] yield two
     * coupons, hide the empty view and install a fresh adapter. With zero matches, the empty view
     * becomes visible over a fresh, empty adapter.
     */
    private void filterCoupons() {
        coupons = new ArrayList<>();
        for (int i = 0; i < AppConfig.myCouponList.size(); i++) {
            if (AppConfig.myCouponList.get(i).getStatus() == 1) {
                coupons.add(AppConfig.myCouponList.get(i));
            }
        }

        if (coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 0);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        // Title of this tab.
        return "已使用";
    }

    @Override
    public void onShow() {
        Log.i(tag, "view UsedFragment");

    }

    public void doSomething() {
        Log.i(tag, "do something  ");

    }

    /**
     * Clears this page's handler slot when the activity is destroyed.
     */
    public void release() {
        ((NetApplication) activity.getApplication()).setUsedFragmentView(null);
    }

    @Override
    public void onRefresh() {
        // Sends the authorized coupon-list request with requestCode171. The list shown here only
        // changes when the handler receives requestCode152.
        couponApi.sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
        // Ends the refresh animation straight away without waiting for the reply.
        swipeRefresh.setRefreshing(false);
    }

    public final class UsedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == AppConfig.requestCode152) {
                filterCoupons();
            }
        }
    }
}
