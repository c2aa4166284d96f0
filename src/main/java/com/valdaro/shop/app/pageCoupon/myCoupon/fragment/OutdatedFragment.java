/*
 * Shows the expired tab of the coupon pager by keeping the coupons from the shared
 * AppConfig.myCouponList whose status is 2 and listing them in a RecyclerView, or showing an empty
 * view when none match. The constructor inflates the layout, wires pull-to-refresh and hands an
 * OutdatedHandler to the application. A pull sends an authorized coupon-list request. When the
 * handler later receives AppConfig.requestCode152, it reruns the filter against the shared
 * list, which this page only reads.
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

public class OutdatedFragment extends CouponPage implements SwipeRefreshLayout.OnRefreshListener {
    //获得所有的优惠券
    private List<MyCouponBean> coupons = new ArrayList<>();
    private Activity activity;
    private NetworkRequestManager couponApi;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DataAdapterCouponView adapter;
    private String tag = "OutdatedFragment";

    public OutdatedFragment(Activity activity) {
        super(activity);
        this.activity = activity;

        //这里设置handler用于更新list
        NetApplication mApplication = (NetApplication) activity.getApplication();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // handleMessage and the view changes in filterCoupons run on that thread.
        mApplication.setOutdatedFragmentView(new OutdatedHandler());

        couponApi = new NetworkRequestManager(activity);

        rootView = LayoutInflater.from(activity).inflate(R.layout.conpon_recyclerview, null);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshCoupon);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);

        emptyView = (RelativeLayout) rootView.findViewById(R.id.PageMyCoupon_rlEmptyView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCoupon);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with the still-empty list so the view has an adapter before any filtering.
        // filterCoupons swaps in a new adapter once matches exist.
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 2);
        adapter.setHasMore(true);
        recyclerView.setAdapter(adapter);
        // Must come after emptyView and recyclerView are assigned, since filtering touches both.
        // It reads whatever the shared list holds at this moment.
        filterCoupons();

    }

    /**
     * Rebuilds the page from AppConfig.myCouponList. For example, statuses [0, 2, 1, 2] keep two
     * coupons, hide the empty view and set a fresh adapter. With no status-2 entry, coupons stays
     * empty, the empty view shows over a fresh, empty adapter.
     */
    private void filterCoupons() {
        coupons = new ArrayList<>();
        for (int i = 0; i < AppConfig.myCouponList.size(); i++) {
            if (AppConfig.myCouponList.get(i).getStatus() == 2) {
                coupons.add(AppConfig.myCouponList.get(i));
            }
        }

        if (coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter = new DataAdapterCouponView(coupons, recyclerView, activity, 2);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        // The tab title shown for this page.
        return "已过期";
    }

    @Override
    public void onShow() {
        Log.i(tag, "view  OutdatedFragment  显示");
    }

    public void doSomething() {
        Log.i(tag, "do something");
    }

    /**
     * Clears this page's handler slot when the activity is destroyed.
     */
    public void release() {
        ((NetApplication) activity.getApplication()).setOutdatedFragmentView(null);
    }

    @Override
    public void onRefresh() {
        // Sends the coupon-list request tagged requestCode171 with the stored token type and
        // token. Nothing here changes the list; that happens only when the handler gets
        // requestCode152.
        couponApi.sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
        // Stops the spinner at once rather than waiting for the response.
        swipeRefresh.setRefreshing(false);

    }

    public final class OutdatedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any other message code is ignored.
            if (msg.what == AppConfig.requestCode152) {
                filterCoupons();
            }
        }
    }
}
