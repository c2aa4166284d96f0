/*
 * Shows the coupon screen: a CounponViewPager with three pages (PendingUseFragment, UsedFragment,
 * OutdatedFragment), or a login prompt in its place. onCreate marks the screen active, hands a
 * RefreshHandler to the application, sends the authorized coupon list request, builds the pages
 * and wires the exit and login buttons. Which of pager or prompt is visible depends only on
 * AppConfig.isRefreshing(), checked at the end of onCreate and again whenever the handler receives
 * requestCode152. onDestroy releases the pages and clears isActive.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager.CounponViewPager;
import com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager.CouponPage;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.OutdatedFragment;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.PendingUseFragment;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.UsedFragment;
import com.valdaro.shop.app.pageLogin.Activity_login;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCoupon extends AppCompatActivity {
    private CounponViewPager viewPager;
    private PendingUseFragment pendingUseFragment;
    private UsedFragment usedFragment;
    private OutdatedFragment outdatedFragment;
    private String logTag = "ViewPager";
    /**
     * Static, so other code can read it without a reference; true from onCreate until after
     * super.onDestroy() returns.
     */
    public static boolean isActive = false;//是否存活
    private NetworkRequestManager couponApi;
    private RelativeLayout loginTipLayout;

    /**
     * Exactly one of the pager and the login prompt is visible after each call; both views must
     * already be assigned, so it cannot run earlier in onCreate than the findViewById calls.
     */
    private void refreshLoginTip() {
        if (AppConfig.isRefreshing()) {
            loginTipLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            loginTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        isActive = true;
        AppConfig.setCurrentActivity(this);
        ((NetApplication) getApplication()).setMyCouponView(new ActivityMyCoupon.RefreshHandler());
        couponApi = new NetworkRequestManager(this);
        // AppConfig.tokenInfo must be non-null here, since its getters are called directly.
        couponApi.sendAuthorizedBodyless(
                AppConfig.buildCouponInfoListUrl(),
                AppConfig.tokenInfo.getType(),
                AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode171,
                AppConfig.acceptVersion1);

        loginTipLayout = (RelativeLayout) findViewById(R.id.pageMyCoupon_rlLoginTip);
        viewPager = (CounponViewPager) findViewById(R.id.pageMyCouponViewPager);
        pendingUseFragment = new PendingUseFragment(this);
        usedFragment = new UsedFragment(this);
        outdatedFragment = new OutdatedFragment(this);
        // List order is tab order; index 0 is pendingUseFragment, which setPages(pages, 0) shows
        // first.
        List<CouponPage> pages = new ArrayList<CouponPage>();
        pages.add(pendingUseFragment);
        pages.add(usedFragment);
        pages.add(outdatedFragment);

        viewPager.setPages(pages, 0);
        viewPager.setOnPageChangeListener(new CounponViewPager.OnPageSelectedListener() {
            @Override
            public void onSelected(int position) {
                Log.d(logTag, "onPageSelected:" + position);
            }
        });
        findViewById(R.id.pageMyCoupon_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageMyCoupon_btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setRequestCode160(AppConfig.requestCode159);
                // The Intent is built on NetApplication.getContext() rather than this Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
                // Activity.
                startActivity(new Intent(NetApplication.getContext(), Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        refreshLoginTip();
    }

    /**
     * Only requestCode152 (sent after a login) is acted on, by re-checking the pager and
     * login-prompt visibility and asking for the user's coupons again; other codes fall through to
     * Handler's default handling.
     */
    public final class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode152) {
                refreshLoginTip();
                couponApi.sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        pendingUseFragment.release();
        usedFragment.release();
        outdatedFragment.release();
        super.onDestroy();
        isActive = false;
    }
}
