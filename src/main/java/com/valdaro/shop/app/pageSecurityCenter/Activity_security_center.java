/*
 * Builds the security center screen, which sets the shared title bar's text and exit button and
 * wires three rows: change password, bind email and change phone. Each row starts its own screen
 * with different intent flags. The bind email and change phone rows first show a toast through the
 * static helper held by MainActivity_shouye.
 */
package com.valdaro.shop.app.pageSecurityCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageBindEmail.Activity_bind_email;
import com.valdaro.shop.app.pageChangePassword.Activity_change_password;
import com.valdaro.shop.app.pageChangeTelephone.Activity_change_telephone;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

//安全中心
public class Activity_security_center extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);

        ((TextView)findViewById(R.id.title4_tvTitle)).setText(getString(R.string.security_center));

        // The title bar's exit icon only finishes this activity, returning to whatever started it.
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 修改密码
        findViewById(R.id.pageSecurity_rlChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left-push animation is applied right after startActivity so it replaces the
                // default transition for this launch only.
                startActivity(new Intent(Activity_security_center.this,Activity_change_password.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // 绑定邮箱
        findViewById(R.id.pageSecurity_rlBindEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on MainActivity_shouye.toastHelper having been assigned before this
                // screen is used; the toast text is the row's own label.
                MainActivity_shouye.toastHelper.show(getString(R.string.bind_email));
                // FLAG_ACTIVITY_NO_HISTORY keeps the bind email screen out of the back stack, so
                // leaving it returns here rather than to it.
                startActivity(new Intent(Activity_security_center.this,Activity_bind_email.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });

        // 更换手机
        findViewById(R.id.pageSecurity_rlChangeTelephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_shouye.toastHelper.show(getString(R.string.change_telephone));
                startActivity(new Intent(Activity_security_center.this,Activity_change_telephone.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });

    }

}
