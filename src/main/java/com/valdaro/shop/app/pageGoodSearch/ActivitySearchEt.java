/*
 * Keyword search screen. The search text and the Enter key run the same steps: an empty keyword
 * only shows a toast, and anything else sends the search GET and stores the keyword in
 * AppConfig.goodsListTitle. ActivityClassSearch shows that stored keyword as its title.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class ActivitySearchEt extends AppCompatActivity {
    private EditText searchInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_et);
        AppConfig.setCurrentActivity(this);
        // The search text is hidden by the layout and made visible only on this screen.
        findViewById(R.id.titlegoodSearch_tvSearch).setVisibility(View.VISIBLE);
        findViewById(R.id.titlegoodSearch_tvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.titlegoodSearch_tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchInput.getText().toString().isEmpty()){
                    MainActivity_shouye.toastHelper.show("请输入关键词");
                }else{
                    // The keyword goes into the URL, together with request codes 108 and 106 for
                    // the shared apiClient.
                    ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.buildGoodsSearchUrl(searchInput.getText().toString()),AppConfig.requestCode108,AppConfig.requestCode106,AppConfig.acceptVersion1);
                    AppConfig.goodsListTitle = searchInput.getText().toString();
                    // Writes the cached keyword back into the field, which leaves it showing the
                    // same text that was searched.
                    searchInput.setText(AppConfig.goodsListTitle);
                }

            }
        });
//                搜索文本

        searchInput = (EditText) findViewById(R.id.titlegoodSearch_et);
        searchInput.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-up of Enter triggers a search, so a single press searches once and
                // not on both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    //进行搜索操作
                    if (searchInput.getText().toString().isEmpty()){
                        MainActivity_shouye.toastHelper.show("请输入关键词");
                    }else{
                        ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.buildGoodsSearchUrl(searchInput.getText().toString()),AppConfig.requestCode108,AppConfig.requestCode106,AppConfig.acceptVersion1);
                        AppConfig.goodsListTitle = searchInput.getText().toString();
                        searchInput.setText(AppConfig.goodsListTitle);
                    }
                }
                // Returns false so the key event is never consumed and the EditText still handles
                // it normally.
                return false;
            }
        });
    }


}
