/*
 * Builds the orders tab. It inflates the my-order layout, registers a Handler with the application
 * so other code can reach this tab, and fills an OrderViewPager with four order pages. When that
 * Handler gets requestCode152, it sends requestCode142 to whichever of the four order-page
 * Handlers the application holds at that moment.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.pageMyOrder.ViewOrderAllOrder;
import com.valdaro.shop.app.pageMyOrder.ViewOrderReceiveShipment;
import com.valdaro.shop.app.pageMyOrder.ViewOrderWaitEvaluation;
import com.valdaro.shop.app.pageMyOrder.ViewOrderWaitPay;
import com.valdaro.shop.app.pageMyOrder.orderView.OrderPage;
import com.valdaro.shop.app.pageMyOrder.orderView.OrderViewPager;

import java.util.ArrayList;

/**
 * 订单标签页：全部、待付款、待收货、待评价四个订单页
 */
public class NavOrdertFragment extends Fragment {

    private View rootView;

    public static NavOrdertFragment newInstance() {
        NavOrdertFragment fragment = new NavOrdertFragment();
        // The Bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 登录状态改变时刷新四个订单页
     */
    public final class OrdertFragmentListener extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == AppConfig.requestCode152) {
                NetApplication app = (NetApplication) NetApplication.getAppContext();
                // The Handlers are fetched from the application on each message, not when the
                // listener is created, so pages set later are still reached.
                Handler[] pages = {app.getAllOrderView(), app.getWaitPayView(),
                        app.getReceiveShipmentView(), app.getWaitEvaluationView()};
                for (Handler page : pages) {
                    // Any of the four may be null; those are skipped rather than failing.
                    if (page != null) {
                        page.sendEmptyMessage(AppConfig.requestCode142);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_order, container, false);
        ((NetApplication) getActivity().getApplication()).setOrdertFragmentView(new OrdertFragmentListener());
        OrderViewPager viewPager = (OrderViewPager) rootView.findViewById(R.id.pageOrder_viewpager);
        // The add order fixes the page order: all orders, wait pay, receive shipment, wait
        // evaluation. setData gets this list together with 0.
        ArrayList<OrderPage> orderPages = new ArrayList<>();
        orderPages.add(new ViewOrderAllOrder(getActivity()));
        orderPages.add(new ViewOrderWaitPay(getActivity()));
        orderPages.add(new ViewOrderReceiveShipment(getActivity()));
        orderPages.add(new ViewOrderWaitEvaluation(getActivity()));
        viewPager.setData(orderPages, 0);
        return rootView;
    }
}
