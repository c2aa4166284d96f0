/*
 * Confirmation page shown after a valid email is entered; it sets the shared title bar text and
 * finishes on the exit icon. The caller starts it with FLAG_ACTIVITY_NO_HISTORY, so closing it
 * returns to the bind-email form beneath.
 */
package com.valdaro.shop.app.pageBindEmail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;

public class activity_finish_bind_email extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_bind_email);

        ((TextView)findViewById(R.id.title4_tvTitle)).setText(getString(R.string.bind_email));
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
