/*
 * Second registration step: collects the password, its confirmation and the SMS code, requires the
 * agreement box before submitting, and runs a 60-second resend countdown. A Timer thread
 * decrements countdown each second and posts to handler, which updates the resend label on the
 * main thread and re-enables it at zero. Resend and submit both go through
 * ActivityLauncher.apiClient, with request codes 117 and 118, using the phone number in
 * AppConfig.reloginPhone. MessageHandler, registered on NetApplication, restarts the countdown
 * or closes the page.
 */
package com.valdaro.shop.app.pageRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_register_finish extends AppCompatActivity {
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText codeEdit;
    private CheckBox agreementCheckBox;
    private ToastHelper helper;
    private Button submitButton;
    private TextView sendCodeText;
    private Timer countdownTimer;
    /**
     * Seconds left before resend is allowed. It is decremented on the timer thread and read and
     * reset on the main thread through handler.
     */
    private int countdown = 60;
    //定时器每秒发来一次消息，刷新倒计时显示
    Handler handler = new Handler(new Handler.Callback() {

        // Runs on the main thread once per tick. Example: countdown starts at 60, and the first
        // tick after 1 s makes it 59 and shows "59s 重新发送". The 60th tick brings it to 0, so the
        // timer is cancelled, the count is reset to 60, and the label is re-enabled with the
        // top_edit_bg background and white text.
        public boolean handleMessage(Message msg) {
            if (countdown <= 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                sendCodeText.setText("重新发送");
                countdown = 60;
                sendCodeText.setEnabled(true);
                sendCodeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_edit_bg));
                sendCodeText.setTextColor(getResources().getColor(R.color.white));

            } else {
                sendCodeText.setText(countdown + "s 重新发送");
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        }
    });

    /**
     * 启动计时器
     */
    public void startCountdown() {
        // Each call cancels the earlier Timer, creates a new one whose thread is a daemon and stores
        // it in countdownTimer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer(true);
        //TimerTask时一个实现了Runnable接口的类
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The decrement happens on the timer thread, and the label is updated only through
                // the message to handler.
                countdown--;
                //每调用一次run()就发一次空消息，这样就实现了每秒刷新一次按钮上显示的时间
                handler.sendEmptyMessage(0);
            }
        };
        //延迟1秒开始，之后每秒执行一次
        countdownTimer.schedule(timerTask, 1000, 1000);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        helper = new ToastHelper(this);
        ((NetApplication)getApplication()).setRegisterFinishView(new MessageHandler());
        ((TextView) findViewById(R.id.title4_tvTitle)).setText(getString(R.string.register));
        passwordEdit = (EditText) findViewById(R.id.pageRegisterFinish_et1);
        confirmPasswordEdit = (EditText) findViewById(R.id.pageRegisterFinish_et2);
        codeEdit = (EditText) findViewById(R.id.pageRegisterCode_et);
        agreementCheckBox = (CheckBox) findViewById(R.id.pageRegisterTelephone_cb);
        submitButton = (Button) findViewById(R.id.pageRegisterFinish_btn);
        sendCodeText = (TextView) findViewById(R.id.pageRegister_tvSentAgain);
        submitButton.setEnabled(false);
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageRegister_tvAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement link passes its URL and title to ActivityWebview through AppConfig
                // setters, which that screen reads in onCreate, so they must be set before
                // startActivity.
                AppConfig.setWebviewUrl(AppConfig.agreementUrl);
                AppConfig.setWebviewTitle("用户协议");
                startActivity(new Intent(Activity_register_finish.this, ActivityWebview.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is usable only while the agreement box is ticked, and the blue or gray
                // background mirrors the enabled state.
                if (isChecked) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style_blue));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style_gray));
                }
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend uses the phone number cached in AppConfig.reloginPhone, not any field
                // on this page.
                AppConfig.setVibrateEnabled(false);
                ActivityLauncher.apiClient.sendEmptyPost(AppConfig.buildSmsVerificationUrl(AppConfig.reloginPhone), AppConfig.requestCode117, AppConfig.acceptVersion1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty, each failing check shows its own toast
                // through the static MainActivity_shouye.toastHelper, so one tap can queue several
                // toasts. An empty code triggers both the 6-digit message and the empty-code
                // message.
                if (passwordEdit.getText().toString().isEmpty() || confirmPasswordEdit.getText().toString().isEmpty() || codeEdit.getText().toString().isEmpty()) {
                    if (confirmPasswordEdit.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleaseEnterAndConfirmYourPassword));
                    }
                    if (passwordEdit.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleaseEnterThePasswordYouSet));
                    }
                    if (codeEdit.getText().toString().length() != 6) {
                        MainActivity_shouye.toastHelper.show("请输入6位验证码");
                    }
                    if (codeEdit.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show("请输入收到的短信验证码");
                    }
                } else {
                    if (!passwordEdit.getText().toString().isEmpty() && !confirmPasswordEdit.getText().toString().isEmpty()) {
                        // When both passwords match, the password and code are cached in AppConfig
                        // and the JSON body is built by hand, with JSONObject.quote escaping each
                        // value. For example, code 123456 and password a"b give
                        // "verifyCode":"123456","password":"a\"b".
                        if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                            AppConfig.reloginPassword = passwordEdit.getText().toString();
                            String phoneNumber=AppConfig.reloginPhone;
                            AppConfig.registerSmsCode=codeEdit.getText().toString();
                            String params="{\"mobile\":"+JSONObject.quote(phoneNumber)+",\"verifyCode\":"+JSONObject.quote(AppConfig.registerSmsCode)
                                    +",\"password\":"+JSONObject.quote(AppConfig.reloginPassword)+"}";
                            ActivityLauncher.apiClient.sendJsonPost(AppConfig.buildRegisterUrl(), params, AppConfig.requestCode118, AppConfig.acceptVersion1);
                        } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                            MainActivity_shouye.toastHelper.show(getString(R.string.twoPasswordsDoNotMatch));
                        }
                    } else if (!codeEdit.getText().toString().isEmpty() && codeEdit.getText().toString().length() != 6) {
                            MainActivity_shouye.toastHelper.show("请输入完整的验证码");
                    }
                }
            }
        });
        // In the initial state the resend label is disabled and gray, and the countdown starts at
        // once, so the label becomes clickable only after 60 ticks. Submit stays disabled until
        // the agreement box is checked.
        sendCodeText.setEnabled(false);
        sendCodeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_edit_bg2));
        sendCodeText.setTextColor(getResources().getColor(R.color.textColorGray));
        agreementCheckBox.setChecked(false);
        submitButton.setEnabled(false);
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style_gray));
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    /**
     * requestCode152 starts a fresh countdown and requestCode162 closes this screen; the two
     * checks are independent ifs.
     */
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode152) {
                startCountdown();
            }
            if (msg.what == AppConfig.requestCode162) {
                finish();
            }
        }
    }
}
