/*
 * Success page for the telephone change: sets the shared title bar to the change-telephone string
 * and finishes on the exit icon. It is opened with FLAG_ACTIVITY_NO_HISTORY, so it is dropped once
 * the user navigates away and the form beneath reappears.
 */
package com.valdaro.shop.app.pageChangeTelephone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;

public class Activity_finish_change_telephone extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_change_telephone);

        ((TextView)findViewById(R.id.title4_tvTitle)).setText(getString(R.string.change_telephone));
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
