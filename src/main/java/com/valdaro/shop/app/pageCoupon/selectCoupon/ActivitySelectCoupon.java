/*
 * Lets the user pick a coupon for an order from the available coupons passed in the
 * "availableCoupon" intent extra. onCreate turns that extra into MyCouponBean entries and hands
 * them to a DataAdapterSelectCouponView. Tapping a row is handled by the adapter, which records
 * the choice and closes this screen. The exit icon closes it without a choice. Pull-to-refresh
 * only clears the spinner and reloads nothing.
 */
package com.valdaro.shop.app.pageCoupon.selectCoupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.module.network.NetworkRequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitySelectCoupon extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private DataAdapterSelectCouponView adapter;
    private ImageView exitButton;
    private NetworkRequestManager couponApi;
    /**
     * Stays an empty list when the extra is absent, so the screen then shows no rows.
     */
    private List<MyCouponBean> coupons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);

        Intent intent = getIntent();
        String availableCouponList = intent.getStringExtra("availableCoupon");
        Log.d("availableCouponBeenList", "ActivitySelectCoupon------------     " + availableCouponList);
        if (availableCouponList != null) {
            // The extra string is converted into a MyCouponBean array through Gson.fromJson.
            MyCouponBean[] availableCoupons = new Gson().fromJson(availableCouponList, MyCouponBean[].class);
            // Arrays.asList gives a fixed-size list backed by the array, so rows cannot be added
            // to or removed from it.
            coupons = Arrays.asList(availableCoupons);
        }
        couponApi = new NetworkRequestManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSelectCoupon);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshSelectCoupon);
        exitButton = (ImageView) findViewById(R.id.pageSelectCoupon_ivExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySelectCoupon.this.finish();
            }
        });

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // The layout manager must be set before the adapter is built, because the adapter attaches
        // its load-more scroll listener only when it finds a LinearLayoutManager.
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapterSelectCouponView(coupons, recyclerView, this, 0);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onRefresh() {
        // Only hides the refresh indicator; no reload is performed.
        swipeRefresh.setRefreshing(false);
    }
}
