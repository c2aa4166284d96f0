/*
 * Inflates a static layout and wires only the exit icon of the shared title bar, which finishes
 * the activity. Unlike the other pages, it leaves the title text as the layout defines it.
 */
package com.valdaro.shop.app.pageBlank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdaro.shop.app.R;

public class ActivityBlank extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
