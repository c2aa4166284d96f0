/*
 * Change-password page: it checks three password fields locally, sends the old and new password
 * through sendAuthorizedPut, and acts on replies through PasswordChangeHandler. onCreate registers
 * that handler with the application before any click can send a request. The click listener and
 * the handler share the newPassword field and static AppConfig state.
 */
package com.valdaro.shop.app.pageChangePassword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ChangePasswordDataBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class Activity_change_password extends AppCompatActivity {
    EditText oldPassword;
    EditText newPassword;
    EditText repeatPassword;

    private NetworkRequestManager passwordService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ((NetApplication) this.getApplication()).setChangePasswordView(new PasswordChangeHandler());
        this.passwordService = new NetworkRequestManager(this);

        oldPassword = findViewById(R.id.pageChangePassword_etOld);
        newPassword = findViewById(R.id.pageChangePassword_etNew);
        repeatPassword = findViewById(R.id.pageChangePassword_etInputAgain);

        ((TextView)findViewById(R.id.title4_tvTitle)).setText(getString(R.string.change_password));

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.pageChangePassword_btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field is reported, in the order repeat, new, old. No request is made
                // until all three hold text.
                if(oldPassword.getText().toString().isEmpty()||newPassword.getText().toString().isEmpty()||repeatPassword.getText().toString().isEmpty()){
                    if(repeatPassword.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputPasswordAgain));
                    }
                    if(newPassword.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputNewPassword));
                    }
                    if(oldPassword.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputOldPassword));
                    }
                }else{
                    // The comparison is exact and case-sensitive: new "Abc1" with repeat "abc1"
                    // only shows the mismatch toast. The old password is never compared with the
                    // new one.
                    if(!newPassword.getText().toString().equals(repeatPassword.getText().toString())){
                        MainActivity_shouye.toastHelper.show(getString(R.string.twoPasswordsDoNotMatch));
                    }else{
                        ChangePasswordDataBean changePassword=new ChangePasswordDataBean ();
                        changePassword.setOldPassword(oldPassword.getText().toString());
                        changePassword.setNewPassword(newPassword.getText().toString());
                        // The body is whatever new Gson().toJson(...) returns for the bean. The request is
                        // tagged with requestCode166 and carries the token type and token from
                        // AppConfig.tokenInfo.
                        passwordService.sendAuthorizedPut(AppConfig.buildPasswordUrl(), AppConfig.tokenInfo.getType(),
                                AppConfig.tokenInfo.getToken(), AppConfig.requestCode166, new Gson().toJson(changePassword), AppConfig.acceptVersion1
                        );
                    }
                }
            }
        });
    }
    /**
     * Built with the no-argument Handler constructor inside onCreate, so it uses the main thread's
     * Looper. handleMessage therefore runs on the UI thread, where reading newPassword is allowed.
     */
    public final class PasswordChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only messages whose what equals requestCode167 act here; any other message goes to
            // the superclass and is otherwise ignored.
            if (msg.what == AppConfig.requestCode167){
                // finish() only schedules the close, so the next lines still run and newPassword
                // still holds the typed text.
                finish();
                AppConfig.reloginPassword =newPassword.getText().toString();
                AppConfig.reloginPhone=AppConfig.loginPhone;
            }
        }
    }
}
