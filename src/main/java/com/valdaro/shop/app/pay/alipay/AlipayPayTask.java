/*
 * Starts an Alipay payment as soon as the object is built. A background thread hands the order
 * string to the Alipay SDK's PayTask, which blocks until the payment screen closes, and the SDK's
 * status is only logged. Back on the main thread, an authorized empty POST asks the server for the
 * result for AppConfig.selectedAddressId using the saved token. If an order-submit screen is
 * registered with NetApplication, it is told to close.
 */
package com.valdaro.shop.app.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import java.util.Map;

/**
 * 支付宝支付：用服务器签好的订单串调起支付，结束后向服务器查询支付结果
 */
public class AlipayPayTask {

    private Context context;
    private String orderString;

    public AlipayPayTask(Context context, String orderString) {
        this.context = context;
        this.orderString = orderString;
        // pay() runs from the constructor, so creating the object is what starts the payment;
        // there is no separate call.
        pay();
    }

    private void pay() {
        // PayTask needs an Activity to show its screen. A context that is not an Activity, or one
        // that is finishing, falls back to the static MainActivity_shouye.activity.
        final Activity activity = context instanceof Activity && !((Activity) context).isFinishing()
                ? (Activity) context : MainActivity_shouye.activity;
        // Bound to the main looper, so the work posted below runs on the UI thread whichever
        // thread called pay().
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // payV2 blocks until the user leaves the payment screen, so it must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 支付宝返回的结果只作参考，以服务器查询的结果为准
                Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                Log.d("alipay", "resultStatus " + result.get("resultStatus"));
                // The query and the message to the submit screen run only after payV2 has
                // returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the type and token held in AppConfig.tokenInfo, so a login must
                        // have set them before a payment starts.
                        new NetworkRequestManager(context).sendAuthorizedEmptyPost(AppConfig.buildAlipayQueryUrl(AppConfig.selectedAddressId),
                                AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                                AppConfig.requestCode157, AppConfig.acceptVersion1);
                        // 关闭提交订单界面
                        if (((NetApplication) NetApplication.getAppContext()).getOrderSubmitView() != null) {
                            ((NetApplication) NetApplication.getAppContext()).getOrderSubmitView().sendEmptyMessage(AppConfig.requestCode162);
                        }
                    }
                });
            }
        }).start();
    }
}
