/*
 * Lists the goods already held in AppConfig.selectedGoods under the keyword cached in
 * AppConfig.goodsListTitle. The search icon opens ActivitySearchEt. Tapping a row records that
 * goods id in AppConfig and requests its details through ActivityLauncher's shared apiClient.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

public class ActivityClassSearch extends AppCompatActivity {
    private ListView listView;
    /**
     * The empty view is shown only for a non-null array of length 0. A null array leaves the
     * layout's default visibility.
     */
    private void updateEmptyView() {
        if (AppConfig.selectedGoods != null) {
            if (AppConfig.selectedGoods.length == 0) {
                findViewById(R.id.pageGoodSearchClass_rlEmpty).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pageGoodSearchClass_rlEmpty).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classs_search);
        // Registers this screen as AppConfig's current activity.
        AppConfig.setCurrentActivity(this);
        listView = (ListView) findViewById(R.id.pageGoodSearchClass_lv);
        ((TextView) findViewById(R.id.pageGoodSearchClass_tvTitle)).setText(AppConfig.goodsListTitle);
        updateEmptyView();
        final GoodsAdapter adapter = new GoodsAdapter(this);
        listView.setAdapter(adapter);
        //返回上一页
        findViewById(R.id.pageGoodSearchClass_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //搜索
        findViewById(R.id.pageGoodSearchClass_ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NO_HISTORY keeps the search screen out of the back stack once the
                // user leaves it.
                startActivity(new Intent(ActivityClassSearch.this, ActivitySearchEt.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //查看某个商品的详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsName = adapter.getGoods(position).getName();
                String storeName = "";
                // Defaults used when the goods has no store: an empty name and id 10. Both values
                // only go to the log.
                Long storeId = new Long(10);
                if (adapter.getGoods(position).getStore() != null ){
                    storeName = adapter.getGoods(position).getStore().getName();
                    storeId = adapter.getGoods(position).getStore().getId();
                }
                Long goodsId = adapter.getGoods(position).getId();
                Log.d("good_search", ">>>>>>\n"+goodsName + "\n商品id"+ goodsId+ "\n"+ storeName +"\n店铺id" + "   " + storeId);
                // The tapped id is stored in shared AppConfig state before the detail request goes
                // out.
                AppConfig.currentGoodsId = goodsId;
                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.updateGoodsDetailsUrl(goodsId),AppConfig.requestCode100,AppConfig.requestCode105,AppConfig.acceptVersion1);
            }
        });
    }
}
