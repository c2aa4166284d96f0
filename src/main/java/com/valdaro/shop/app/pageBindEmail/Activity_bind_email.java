/*
 * Shows the bind-email form and, once both fields hold text and the email passes a format check,
 * opens the success page; in every other case it only shows toasts. The password is checked only
 * for being non-empty.
 */
package com.valdaro.shop.app.pageBindEmail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class Activity_bind_email extends AppCompatActivity {
    private EditText emailInput;
    private EditText passwordInput;

    private boolean isEmailValid(String email) {   //验证邮箱格式的方法
        String regex = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";  //限制邮箱的格式
        return email.matches(regex);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);

        this.emailInput = findViewById(R.id.pageBindEmail_etEmail);
        this.passwordInput = findViewById(R.id.pageBindEmail_etPassword);
        ((TextView) findViewById(R.id.title4_tvTitle)).setText(getString(R.string.bind_email));

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageBindEmail_btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either field is empty, both checks below run on their own, so two toasts
                // are requested when both are blank, the password one first.
                if (emailInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()) {
                    if (passwordInput.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputPassword));
                    }
                    if (emailInput.getText().toString().isEmpty()) {
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputEmail));
                    }
                } else {
                    if (isEmailValid(emailInput.getText().toString())) {//邮箱符合规则，跳转绑定邮箱成功页面
                        MainActivity_shouye.toastHelper.show(getString(R.string.isEmailAddress));
                        Intent intent = new Intent(Activity_bind_email.this, activity_finish_bind_email.class);
                        // FLAG_ACTIVITY_NO_HISTORY keeps the success page off the back stack once
                        // the user leaves it. This form is not finished and stays underneath.
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    } else {//未付合邮箱格式，则不能跳转到绑定邮箱成功页面，弹出字符“不是邮箱地址”
                        MainActivity_shouye.toastHelper.show(getString(R.string.isNotEmailAddress));
                    }
                }
            }
        });
    }
}
