/*
 * Builds four order page views, passes them to an OrderViewPager that opens on the first one, and
 * releases each page when the activity is destroyed. The pages are held in fields only so that
 * onDestroy can reach them again.
 */
package com.valdaro.shop.app.pageMyOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMyOrder.orderView.OrderPage;
import com.valdaro.shop.app.pageMyOrder.orderView.OrderViewPager;

import java.util.ArrayList;

public class Activity_my_order extends AppCompatActivity {
    private ViewOrderAllOrder allOrderView;
    private ViewOrderWaitPay waitPayView;
    private ViewOrderReceiveShipment receiveShipmentView;
    private ViewOrderWaitEvaluation waitEvaluationView;
    private String logTag="cViewPager";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        OrderViewPager viewPager= (OrderViewPager)findViewById(R.id.pageOrder_viewpager);
        allOrderView=new ViewOrderAllOrder(this);
        waitPayView=new ViewOrderWaitPay(this);
        receiveShipmentView=new ViewOrderReceiveShipment(this);
        waitEvaluationView=new ViewOrderWaitEvaluation(this);
        ArrayList<OrderPage>orderPages=new ArrayList<>();
        orderPages.add(allOrderView);
        orderPages.add(waitPayView);
        orderPages.add(receiveShipmentView);
        orderPages.add(waitEvaluationView);
        // The order of the adds fixes the page order, so index 0 opens the pager on allOrderView.
        viewPager.setData(orderPages,0);
        viewPager.setOnPageChangeListener(new OrderViewPager.OnOrderPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                // Only logs the selected index. Selecting a page has no other effect here.
                Log.i(logTag,"onPageSelected:"+position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each page is released before super.onDestroy runs, in the same order the pages were
        // added.
        allOrderView.release();
        waitPayView.release();
        receiveShipmentView.release();
        waitEvaluationView.release();
        super.onDestroy();
    }
}
