/*
 * Password recovery screen: the user enters a phone number, an SMS code and a new password twice.
 * A code is requested with a GET and the reset is sent as a JSON POST, both through
 * NetworkRequestManager. Replies arrive at MessageHandler, which branches on requestCode174 (code
 * sent) and requestCode179 (reset done). The resend countdown keeps its remaining seconds in
 * AppConfig's page-size value. startCountdown reads that value and SendCodeTimer writes it back on
 * each tick, so a countdown left over from an earlier visit resumes when the screen reopens.
 */
package com.valdaro.shop.app.pageFindBackPassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ResetPasswordDataBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageRegister.PhoneValidator;

public class ActivityFindBackPassword extends AppCompatActivity{
    private EditText etPhone,etCode,etPassword,etPasswordAgain;
    private SendCodeTimer sendCodeTimer;
    private TextView tvSendAgain;
    private ImageView ivPasswordEye, ivPasswordAgainEye;
    private boolean passwordVisible = false, passwordAgainVisible = false;
    /**
     * Filled from the inputs on each tap of the reset button; the handler reads phone and password
     * again after a successful reset.
     */
    String  phone ;
    String password ;
    String passwordAgain ;
    String verifyCode ;
    private NetworkRequestManager apiRequester;
    private ToastHelper toastHelper;
    /**
     * Taken from the object of the code-sent message; it stays null until that message arrives,
     * and the reset bean takes whatever it holds at submit time.
     */
    private String userId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_back_password);
        toastHelper = new  ToastHelper(this);
        apiRequester = new  NetworkRequestManager(this);
        ((NetApplication)getApplication()).setFindBackPasswordView(new MessageHandler());
        etPassword = (EditText) findViewById(R.id.pageFindBackPassword_etNewPassWord);
        etPasswordAgain = (EditText) findViewById(R.id.pageFindBackPassword_etNewPassWordAgain);
        etCode = (EditText) findViewById(R.id.pageFindBackPassword_etCode);
        etPhone = (EditText) findViewById(R.id.pageFindBackPassword_etTelephone);
        tvSendAgain = (TextView) findViewById(R.id.pageFindBackPassword_tvSentAgain);
        ivPasswordEye = (ImageView) findViewById(R.id.pageFindBackPassword_etNewPassWordR);
        ivPasswordAgainEye = (ImageView) findViewById(R.id.pageFindBackPassword_ivPasswordAgainR);


        //返回
        findViewById(R.id.pageFindBackPassword_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

//        重新获取验证码
        tvSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number is rejected first, then the format check, so only a number that
                // passes PhoneValidator reaches the GET.
                if(etPhone.getText().toString().isEmpty()){
                    MainActivity_shouye.toastHelper.show("手机号码不能为空");
                }else{
                    if (PhoneValidator.isValidPhone(etPhone.getText().toString())){
                        // requestCode174 is what handleMessage matches to start the 60 second
                        // countdown.
                        apiRequester.sendEmptyPost(AppConfig.buildResetPasswordSmsUrl(etPhone.getText().toString()), AppConfig.requestCode174,AppConfig.acceptVersion1);
                    }else{
                        MainActivity_shouye.toastHelper.show("输入的手机号码不正确");
                    }
                }

            }
        });
//        显示密码的眼睛 switch two mode
        ivPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored state first, so the branch below applies the new mode: the
                // class-text plus visible-password variation shows the text, and the class-text plus
                // password variation masks it again.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivPasswordEye.setImageResource(R.drawable.icon_eye_visible);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivPasswordEye.setImageResource(R.drawable.icon_eye_invisible);
                }
            }
        });

        ivPasswordAgainEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as above, with its own flag, for the confirmation field.
                passwordAgainVisible = !passwordAgainVisible;
                if (passwordAgainVisible) {
                    etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivPasswordAgainEye.setImageResource(R.drawable.icon_eye_visible);
                } else {
                    etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivPasswordAgainEye.setImageResource(R.drawable.icon_eye_invisible);
                }
            }
        });
//       找回密码
        findViewById(R.id.pageFindBackPassword_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = etPhone.getText().toString();
                password = etPassword.getText().toString();
                passwordAgain = etPasswordAgain.getText().toString();
                verifyCode = etCode.getText().toString();
                // All four fields must be non-empty. After that the checks run in order and only
                // the first failure is shown: phone format, then a code of exactly 6 characters,
                // then matching passwords. For example, code "12345" with a valid phone shows only
                // "请输入正确的验证码".
                if (!phone.isEmpty()&&!verifyCode.isEmpty()&&!password.isEmpty()&&!passwordAgain.isEmpty()){
                    if (!PhoneValidator.isValidPhone(phone)){
                        MainActivity_shouye.toastHelper.show("请输入正确的手机号码");
                    }else if (verifyCode.length() !=6){
                        MainActivity_shouye.toastHelper.show("请输入正确的验证码");
                    }else if (!password.equals(passwordAgain)){
                        MainActivity_shouye.toastHelper.show("两次密码输入不一致");
                    }else{
                        ResetPasswordDataBean resetPasswordDataBean = new ResetPasswordDataBean();
                        resetPasswordDataBean.setId(userId);
                        resetPasswordDataBean.setMobile(phone);
                        resetPasswordDataBean.setPassword(password);
                        resetPasswordDataBean.setVerifyCode(verifyCode);
                        // The filled bean is passed through new Gson().toJson(...) and the result is the
                        // POST body; requestCode179 sends success to the handler branch that
                        // closes the page.
                        apiRequester.sendJsonPost(AppConfig.buildPasswordResetUrl(),new Gson().toJson(resetPasswordDataBean),AppConfig.requestCode179,AppConfig.acceptVersion1);
                    }
                }else{
                    // Each empty field gets its own toast, checked from the last field to the
                    // first, so up to four toasts can queue. Both password fields use the same
                    // message.
                    if (passwordAgain.isEmpty()){
                        MainActivity_shouye.toastHelper.show("密码不能为空");
                    }
                    if (password.isEmpty()){
                        MainActivity_shouye.toastHelper.show("密码不能为空");
                    }
                    if (verifyCode.isEmpty()){
                        MainActivity_shouye.toastHelper.show("验证码不能为空");
                    }
                    if (phone.isEmpty()){
                        MainActivity_shouye.toastHelper.show("手机号码不能为空");
                    }
                }
            }
        });
        //倒计时
        startCountdown();

    }
    // handles the results of the requests sent on this page
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code sent: the button is greyed and disabled, the shared count is set to 60, and
            // startCountdown builds a fresh 60 second timer from it.
            if(msg.what == AppConfig.requestCode174){
                tvSendAgain.setEnabled(false);
                tvSendAgain.setText("60s 重新发送");
                tvSendAgain.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.textview_border_gray));
                tvSendAgain.setTextColor(getResources().getColor(R.color.text_gray));
                AppConfig.setPageSize(60);
                Log.d("findbackPasswordTime", "------ 开始倒计时");
                // msg.obj is cast straight to String; any other type throws ClassCastException
                // here.
                userId = (String) msg.obj;
                startCountdown();
            }
            // Reset succeeded: phone and password are left in static AppConfig fields for other
            // code to read, then the page closes.
            if(msg.what == AppConfig.requestCode179){
               //存取手机号
                AppConfig.loginPhone = phone;
                AppConfig.loginPassword = password;
                finish();
            }
        }
    }
    //开始倒计时
    private void startCountdown() {
        // A stored count of 0 or less leaves the button untouched and starts no timer.
        if (AppConfig.getPageSize()>0){
            tvSendAgain.setEnabled(false);
            tvSendAgain.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.textview_border_gray));
            tvSendAgain.setTextColor(getResources().getColor(R.color.text_gray));
            tvSendAgain.setText(AppConfig.getPageSize() + "s 重新发送");
            // Cancels any running timer first, so two timers never both tick and write the shared
            // count.
            if (sendCodeTimer != null) {
                sendCodeTimer.cancel();
                sendCodeTimer = null;
            }
            // Seconds become milliseconds and the timer ticks every 100 ms; for example, 60 gives
            // 60000 ms.
            sendCodeTimer = new SendCodeTimer(AppConfig.getPageSize() * 1000, 100);
            sendCodeTimer.start();
        }
    }
    //设置倒计时
    class SendCodeTimer extends CountDownTimer {
        SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the button is enabled again, with the blue style in place of the
            // grey one.
            tvSendAgain.setText("  重新发送  ");
            tvSendAgain.setEnabled(true);
            tvSendAgain.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_blue));
            tvSendAgain.setTextColor(getResources().getColor(R.color.btnColorBlue2));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSendAgain.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_gray));
            tvSendAgain.setTextColor(getResources().getColor(R.color.text_gray));
            // The label shows the stored count before it is updated, then the count becomes whole
            // seconds left by integer division; for example, 59950 ms stores 59.
            tvSendAgain.setText(AppConfig.getPageSize() + "s 重新发送");
            AppConfig.setPageSize((int) (millisUntilFinished / 1000));
        }
    }

}
