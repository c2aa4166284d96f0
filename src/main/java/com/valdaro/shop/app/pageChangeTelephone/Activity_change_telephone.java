/*
 * Change-telephone form: the obtain-code link only shows a toast, and submit moves on to the
 * success page once both the number and the code fields hold text. Neither value is checked for
 * format or sent anywhere; the fields are read only for emptiness.
 */
package com.valdaro.shop.app.pageChangeTelephone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class Activity_change_telephone extends AppCompatActivity {
    private EditText newTelephone;//记录新手机号
    private EditText verificationCode;//记录验证码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_telephone);

        ((TextView)findViewById(R.id.title4_tvTitle)).setText(getString(R.string.change_telephone));
        newTelephone=findViewById(R.id.pageChangeTelephone_etNewTelephone);
        verificationCode=findViewById(R.id.pageChangeTelephone_etVerificationCode);

        findViewById(R.id.pageChangeTelephone_tvObtainCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made here; the click only asks for a toast with a fixed string.
                MainActivity_shouye.toastHelper.show(getString(R.string.obtailVerificationCode));
            }
        });

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pageChangeTelephone_btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both emptiness checks run when either field is empty, so two toasts are
                // requested if both are blank, the code one first.
                if(newTelephone.getText().toString().isEmpty()||verificationCode.getText().toString().isEmpty()){
                    if(verificationCode.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputVerificationCode));
                    }
                    if(newTelephone.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show(getString(R.string.pleseInputTelephone));
                    }

                }else{
                    Intent intent = new Intent(Activity_change_telephone.this,Activity_finish_change_telephone.class);
                    // The success page is started with FLAG_ACTIVITY_NO_HISTORY and this form is
                    // not finished. Closing the success page therefore comes back here with the
                    // typed values still in place.
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                }
            }
        });
    }
}
