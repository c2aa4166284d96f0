/*
 * Screen that lists coupons the user can collect. On creation it registers a StateHandler with the
 * application, requests the coupon list, and shows the list, an empty view or a login prompt
 * depending on AppConfig.isRefreshing(). When the handler receives requestCode152 it redraws from
 * AppConfig.couponList, and swipe-to-refresh resends the same request. An alert dialog is shown
 * for three seconds on entry.
 */
package com.valdaro.shop.app.pageCoupon.couponCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.dialog.MessageDialog;
import com.valdaro.shop.app.customBean.AlertTextBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageLogin.Activity_login;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityCouponCenter extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private NetworkRequestManager couponApi;

    //recyclerView, its adapter and layout manager
    private RecyclerView recyclerView;
    private DataAdapterCouponCenterView adapter;
    private LinearLayoutManager layoutManager;

    //swipeRefresh view
    private SwipeRefreshLayout refreshCouponView;

    //empty coupon center view and login tip view
    private RelativeLayout emptyView;
    private RelativeLayout loginTipView;

    private Button loginButton;
    private ImageView exitButton;

    /**
     * Shows the alert message dialog for three seconds.
     */

    private void showAlertMessage(){
        // The dialog text comes from parsing the JSON string AlertTextBean.alertMessage.
        AlertTextBean alertTextBean = new Gson().fromJson(AlertTextBean.alertMessage, AlertTextBean.class);
        final MessageDialog messageDialog = new MessageDialog(ActivityCouponCenter.this, alertTextBean);
        messageDialog.show();
        // The task runs on the Timer's own background thread and cancels the timer after its one
        // run, so that thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageDialog.dismiss();
                timer.cancel();
            }
        },3000);
    }


    private void refreshCouponList(){

        // Each call builds a new adapter from AppConfig.couponList, and that adapter's constructor
        // marks again any coupons already in myCouponList.
        if(AppConfig.isRefreshing()) {
            loginTipView.setVisibility(View.GONE);
            refreshCouponView.setVisibility(View.VISIBLE);
            // An empty list keeps the refresh layout visible and also shows the empty view.
            if (AppConfig.couponList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter = new DataAdapterCouponCenterView(AppConfig.couponList, recyclerView, ActivityCouponCenter.this, 0);
            recyclerView.setAdapter(adapter);
        }
        else{
            refreshCouponView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loginTipView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        ((NetApplication)getApplication()).setCouponCenterView(new StateHandler());
        couponApi = new NetworkRequestManager(ActivityCouponCenter.this);

        //send the coupon list request,and wait the body
        couponApi.sendAuthorizedBodyless(AppConfig.buildCouponUrl(), "", "",
                AppConfig.requestCode168, AppConfig.acceptVersion1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCouponCenter);
        refreshCouponView=(SwipeRefreshLayout)findViewById(R.id.swiperefreshCouponCenter);
        emptyView=(RelativeLayout)findViewById(R.id.counponCenter_rlEmpty_view);

        loginTipView=(RelativeLayout)findViewById(R.id.couponCenter_rlLoginTip);
        loginButton=(Button)findViewById(R.id.couponCenter_btnLogin);
        exitButton=(ImageView)findViewById(R.id.couponCenter_ivExit);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setRequestCode160(AppConfig.requestCode159);
                startActivity(new Intent(NetApplication.getContext(), Activity_login.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the RecyclerView gets its layout manager, so any adapter built here finds no
        // LinearLayoutManager and adds no scroll listener; the adapter created below does get one.
        refreshCouponList();

        refreshCouponView.setOnRefreshListener(this);
        refreshCouponView.setColorSchemeResources(R.color.blue);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Replaces any adapter set by refreshCouponList, and is set even when the login tip is
        // showing; setHasMore(true) turns on its near-the-end check while scrolling.
        adapter=new DataAdapterCouponCenterView(AppConfig.couponList,recyclerView,this,0);
        adapter.setHasMore(true);
        recyclerView.setAdapter(adapter);

        showAlertMessage();

    }


    @Override
    public void onRefresh() {
        couponApi.sendAuthorizedBodyless(AppConfig.buildCouponUrl(), "", "",
                AppConfig.requestCode168, AppConfig.acceptVersion1);
        // The spinner stops at once; the list is redrawn later, when StateHandler receives
        // requestCode152.
        refreshCouponView.setRefreshing(false);
    }

    /**
     * Only a message whose what equals requestCode152 redraws the list; other codes are ignored.
     */
    public final class StateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg.what == AppConfig.requestCode152){
                refreshCouponList();
            }
        }
    }
}
