package com.valdaro.shop.app.pageMain;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageDetail.widget.NoScrollViewPager;
import com.valdaro.shop.app.pageMain.ui.adapter.ViewPagerAdapter;

/**
 * 首页：底部五个标签（首页、分类、购物车、订单、我的），内容页由 ViewPagerAdapter 提供。
 * The static members are read by many other screens and adapters, so they are set in onCreate
 * before the tab fragments are created.
 */
public class MainActivity_shouye extends AppCompatActivity {

    public static ToastHelper toastHelper;
    public static Activity activity;
    // 屏幕分辨率的宽和高
    public static int screenWidth, screenHeight;
    // 统计（Activity_myself 记下每一行的点击）。No statistics service is reached here: the label goes to the log.
    public static final StatisticsTracker statisticsTracker = new StatisticsTracker();

    public static class StatisticsTracker {
        public void track(String label) {
            android.util.Log.d("statistics", label);
        }
    }

    private NoScrollViewPager viewPager;
    private TextView[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        toastHelper = new ToastHelper(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        AppConfig.setCurrentActivity(this);
        ((NetApplication) getApplication()).setHomeView(new MessageHandler());

        setContentView(R.layout.activity_main_shouye);
        viewPager = (NoScrollViewPager) findViewById(R.id.main_vpContent);
        // All five pages stay alive, so the handlers the cart, order and "my" tabs register keep
        // receiving login and cart messages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        tabViews = new TextView[]{
                (TextView) findViewById(R.id.main_tabHome),
                (TextView) findViewById(R.id.main_tabClass),
                (TextView) findViewById(R.id.main_tabCar),
                (TextView) findViewById(R.id.main_tabOrder),
                (TextView) findViewById(R.id.main_tabMy)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(AppConfig.getTabIndex());
    }

    /**
     * Shows the page of the tab and marks the tab; AppConfig.tabIndex keeps the current tab.
     */
    private void selectTab(int index) {
        AppConfig.setTabIndex(index);
        viewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.main_tabSelected : R.color.main_tabNormal));
        }
    }

    /**
     * 首页消息处理器：151 启动时自动登录完成，121 登录后重新进入首页；两者都回到登录前的标签。
     */
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode151 || msg.what == AppConfig.requestCode121) {
                selectTab(AppConfig.getTabIndex());
            }
        }
    }
}
