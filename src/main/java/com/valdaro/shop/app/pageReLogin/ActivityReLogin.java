/*
 * Settings screen whose main action is signing the user out. It shows a title and a version label,
 * a back icon and a cache row, and on the logout button it resets per-user state held in static
 * fields of AppConfig and CartAdapter. It then opens the login screen, sends fixed request codes
 * to handlers obtained from NetApplication, and logs out of XMPP. The order matters: the caches
 * are reset before any handler is messaged, so handlers that read them see the cleared values.
 */
package com.valdaro.shop.app.pageReLogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;

import java.util.ArrayList;

public class ActivityReLogin extends AppCompatActivity {
    private ToastHelper toastHelper;
    private TextView cacheText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_relogin);
        toastHelper=new ToastHelper(this);
        cacheText=((TextView)findViewById(R.id.pageRelogin_tvCache));
        ((TextView)findViewById(R.id.titleOrder_tvTitle)).setText("设置");
        ((TextView)findViewById(R.id.pageRelogin_tv)).setText("当前版本V"+AppConfig.getVersionName());
        findViewById(R.id.titleOrder_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageRelogin_rlClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheText.setText("0M");
            }
        });
        findViewById(R.id.pageRelogin_btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login flag is written as the string "false", then per-user caches are
                // dropped. The order lists become null, while the cart lists become new empty
                // ArrayLists, so code that iterates the carts gets size 0 rather than null.
                AppConfig.loginInfoStore.putValue(AppConfig.loginFlagKey, "false");
                AppConfig.setRefreshing(false);
                AppConfig.allOrders=null;
                AppConfig.unpaidOrders=null;
                AppConfig.pendingReceiveOrders=null;
                AppConfig.pendingEvaluationOrders=null;
                CartAdapter.cartGroups=new ArrayList<>();
                AppConfig.selectedCartItems=new ArrayList<>();
                AppConfig.storeCart=null;
                ((NetApplication) NetApplication.getAppContext()).getMyFragmentView().sendEmptyMessage(AppConfig.requestCode153);
                // NO_HISTORY keeps the login screen out of the back stack once the user leaves it.
                startActivity(new Intent(ActivityReLogin.this, Activity_login.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                ((NetApplication)NetApplication.getAppContext()).getAllOrderView().sendEmptyMessage(AppConfig.requestCode142);
                ((NetApplication)NetApplication.getAppContext()).getWaitPayView().sendEmptyMessage(AppConfig.requestCode142);
                ((NetApplication)NetApplication.getAppContext()).getReceiveShipmentView().sendEmptyMessage(AppConfig.requestCode142);
                ((NetApplication)NetApplication.getAppContext()).getWaitEvaluationView().sendEmptyMessage(AppConfig.requestCode142);
                ((NetApplication)NetApplication.getAppContext()).getOrdertFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                ((NetApplication)NetApplication.getAppContext()).getCarFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                // XMPP logout runs last, inside try. If it throws, the exception is printed and
                // the contacts view never receives requestCode153, but everything above has
                // already taken effect.
                try {
                    XmppManager.logout();
                    ((NetApplication) NetApplication.getAppContext()).getContactsView().sendEmptyMessage(AppConfig.requestCode153);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
