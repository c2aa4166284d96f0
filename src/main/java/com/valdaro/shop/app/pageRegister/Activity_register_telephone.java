/*
 * First step of registration or password reset: takes a phone number and validates it with
 * PhoneValidator. In register mode it then requests an SMS code and caches the number in
 * AppConfig.reloginPhone for the next step. The mode comes from the static flag
 * Activity_login.fromRegisterPage, which is read both for the title and on each submit.
 */
package com.valdaro.shop.app.pageRegister;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class Activity_register_telephone extends AppCompatActivity {
    private EditText phoneEdit;
    private CheckBox agreementCheckBox;
    private ToastHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_telephone);
        helper = new ToastHelper(this);
        // The flag is read here once for the title and again on every tap, so the two can differ
        // if the flag changes while this page is open.
        if(Activity_login.fromRegisterPage) {
            ((TextView) findViewById(R.id.title4_tvTitle)).setText(getString(R.string.register));
        }else {
            ((TextView) findViewById(R.id.title4_tvTitle)).setText(getString(R.string.resetPassword));
        }
        phoneEdit = (EditText) findViewById(R.id.pageRegisterTelephone_et);
        agreementCheckBox = (CheckBox) findViewById(R.id.pageRegisterTelephone_cb);

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageRegisterTelephone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows the enter-phone toast, and a non-empty number that fails
                // isValidPhone shows "请输入正确的手机号码".
                if (phoneEdit.getText().toString().isEmpty()) {
                    if (phoneEdit.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputTelephone));
                    }
                } else {
                    if (PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
                        // Only register mode sends a request: the GET uses the number typed in the
                        // field, with request code 117. The same number is then stored for
                        // Activity_register_finish to use when resending and registering.
                        if (Activity_login.fromRegisterPage) {
                            ActivityLauncher.apiClient.sendEmptyPost(AppConfig.buildSmsVerificationUrl(phoneEdit.getText().toString()), AppConfig.requestCode117, AppConfig.acceptVersion1);
                            AppConfig.reloginPhone=phoneEdit.getText().toString();
                        }
                    } else {
                        MainActivity_shouye.toastHelper.show("请输入正确的手机号码");
                    }
                }
            }
        });
    }
}
