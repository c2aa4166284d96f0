/*
 * Shows a web page whose title and URL are read from AppConfig when the screen is created: the
 * title from getWebviewTitle() and the URL from getWebviewUrl(). The registration screen sets
 * these to "用户协议" and agreementUrl just before starting it, and the back icon only finishes.
 */
package com.valdaro.shop.app.pageRegister;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;

public class ActivityWebview extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView)findViewById(R.id.pageWebview_tvTitle)).setText(AppConfig.getWebviewTitle());
        WebView webview = ((WebView)findViewById(R.id.pageWebview_wv));
        webview.loadUrl(AppConfig.getWebviewUrl());
        findViewById(R.id.pageWebview_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
