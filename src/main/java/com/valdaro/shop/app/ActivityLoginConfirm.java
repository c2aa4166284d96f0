/*
 * Confirms a QR-code login on another device. The scanned sid is in AppConfig.scanCodeBean; on
 * confirm it is sent to the server (requestCode183), and LoginConfirmHandler gets
 * requestCode162 when the server has logged the other device in.
 */
package com.valdaro.shop.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;

public class ActivityLoginConfirm extends AppCompatActivity {
    /**
     * Created in onCreate before the buttons are wired, because the confirm listener uses it.
     */
    private NetworkRequestManager apiClient;
    private ToastHelper toastHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_confirm);
        toastHelper = new ToastHelper(this);
        // The handler that is registered with the application next is what later receives the
        // server's completion, not the response of this request.
        apiClient = new NetworkRequestManager(this);
        ((NetApplication) getApplication()).setLoginConfirmView(new LoginConfirmHandler());

        findViewById(R.id.loginConfirm_btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the login URL from the scanned sid and sends an empty POST signed with
                // the stored token type and token. AppConfig.scanCodeBean must already be set, or
                // getSid throws on null.
                apiClient.sendAuthorizedEmptyPost(AppConfig.buildQrLoginUrl(AppConfig.scanCodeBean.getSid()),
                        AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(),
                        AppConfig.requestCode183, AppConfig.acceptVersion1);
            }
        });
        findViewById(R.id.loginConfirm_btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and only closes this screen, so the other device's login
                // stays unconfirmed.
                finish();
            }
        });
    }

    /**
     * Registered with the application in onCreate; it acts only on requestCode162 and ignores
     * every other message.
     */
    public final class LoginConfirmHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode162) {
                // Once the server has finished the login, the user sees the done message and the
                // screen closes.
                toastHelper.show(getString(R.string.login_confirm_done));
                finish();
            }
        }
    }
}
