/*
 * Login screen that reads a phone number and password and sends a token request through the
 * apiClient created by the launcher page, so that page must have run first. The reply tag comes
 * from AppConfig.getRequestCode160(): only requestCode121 is passed through, and every other value
 * sends requestCode155. LoginHandler, registered with NetApplication, repeats the login with the
 * relogin credentials on requestCode165, closes the page on requestCode155 and retries with the
 * saved credentials on requestCode179. The register and forgot-password links set the static
 * fromRegisterPage flag before opening their pages.
 */
package com.valdaro.shop.app.pageLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageFindBackPassword.ActivityFindBackPassword;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageRegister.Activity_register_telephone;

/**
 * 登陆界面
 */
public class Activity_login extends AppCompatActivity {
    //声明变量
    public static boolean fromRegisterPage = true; // 点击了注册 true 找回密码 false
    private ToastHelper helper;                    // 创建开源弹出框
    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_navigation_login);

        //创建开源弹出框
        helper = new ToastHelper(Activity_login.this);
        final NetApplication app = (NetApplication) getApplication();
        // Registers the handler so login replies and relogin requests reach this page.
        app.setLoginView(new LoginHandler());

        //获取phone编辑框
        phoneInput = (EditText) findViewById(R.id.page_login_et1);
        //获取password编辑框
        passwordInput = (EditText) findViewById(R.id.page_login_et2);
        ((TextView) findViewById(R.id.title4_tvTitle)).setText("登录");
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //登录按钮的点击事件
        findViewById(R.id.page_login_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved in AppConfig so a later requestCode179 message can resend the same
                // credentials.
                AppConfig.loginPhone = phoneInput.getText().toString();
                AppConfig.loginPassword = passwordInput.getText().toString();
                // Example: a value of 121 sends tag 121, while 155, 158, 159 or any other value
                // all send tag 155.
                if (AppConfig.getRequestCode160() == AppConfig.requestCode155) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(),
                            phoneInput.getText().toString(),
                            passwordInput.getText().toString(),
                            AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode121) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(),
                            phoneInput.getText().toString(),
                            passwordInput.getText().toString(),
                            AppConfig.requestCode121, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode158) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(),
                            phoneInput.getText().toString(),
                            passwordInput.getText().toString(),
                            AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode159) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(),
                            phoneInput.getText().toString(),
                            passwordInput.getText().toString(),
                            AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else{
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(),
                            phoneInput.getText().toString(),
                            passwordInput.getText().toString(),
                            AppConfig.requestCode155, AppConfig.acceptVersion1);
                }
            }
        });

        // 点击注册按钮 fromRegisterPage == true
        findViewById(R.id.page_login_tv7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromRegisterPage = true;
                // NO_HISTORY keeps the register page out of the back stack once the user leaves
                // it.
                startActivity(new Intent(Activity_login.this, Activity_register_telephone.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });

        // 点击忘记密码 fromRegisterPage == false
        findViewById(R.id.page_login_tv6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromRegisterPage = false;
                startActivity(new Intent(Activity_login.this, ActivityFindBackPassword.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 登录消息处理器
     */
    public final class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 登录新用户
            if (msg.what == AppConfig.requestCode165) {
                // A new user's login also clears the launcher's update flag.
                ActivityLauncher.updateInProgress = false;
                // Swaps in the relogin credentials and shows them in the fields, then sends with
                // the same tag choice as the login button.
                AppConfig.loginPhone = AppConfig.reloginPhone;
                AppConfig.loginPassword = AppConfig.reloginPassword;
                passwordInput.setText(AppConfig.loginPassword);
                phoneInput.setText(AppConfig.loginPhone);
                if (AppConfig.getRequestCode160() == AppConfig.requestCode155) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode121) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode121, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode158) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else if(AppConfig.getRequestCode160() == AppConfig.requestCode159) {
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode155, AppConfig.acceptVersion1);
                }else{
                    ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode155, AppConfig.acceptVersion1);
                }
            }
            // 用户登录成功
            if (msg.what == AppConfig.requestCode155) {
                // A successful login closes this page and returns to the screen below it.
                finish();
            }
            // 请求登录
            if (msg.what == AppConfig.requestCode179) {
                passwordInput.setText(AppConfig.loginPassword);
                phoneInput.setText(AppConfig.loginPhone);
                // This retry always uses requestCode155, whatever getRequestCode160() returns.
                ActivityLauncher.apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode155, AppConfig.acceptVersion1);
            }
        }
    }
}
