/*
 * Builds the favourite-goods page for the collection pager: it inflates item_view1, attaches a
 * GoodsCollectionAdapter to its ListView and registers a GoodsHandler with NetApplication. When
 * that handler gets a message whose what equals AppConfig.requestCode152, it refreshes the list
 * from AppConfig.goodsList. Tapping a row records that goods' id in AppConfig.currentGoodsId and
 * requests its details through ActivityLauncher.apiClient.
 */
package com.valdaro.shop.app.pageCollection;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.pageCollection.collectionView.CollectionPage;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

public class GoodsCollectionController extends CollectionPage {

    String TAG="ViewCotrollerGoods";

    private Activity activity;

    private View view;

    private ListView listView;

    /**
     * Package-private, and read by GoodsHandler when a refresh message arrives.
     */
    GoodsCollectionAdapter adapter;

    GoodsCollectionController(Activity activity) {
        super(activity);
        this.activity = activity;

        ((NetApplication)this.activity.getApplication()).setGoodsCollectionView(new GoodsHandler());

        view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_view1, null);
        listView = (ListView)view.findViewById(R.id.pageGoodCollection_lv);
        adapter = new GoodsCollectionAdapter(this.activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes AppConfig.goodsList directly, matching the adapter, which reads the
                // same list. The id is written to shared config alongside the details request.
                AppConfig.currentGoodsId = AppConfig.goodsList.get(pos).getId();
                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.updateGoodsDetailsUrl(AppConfig.goodsList.get(pos).getId()),AppConfig.requestCode100,AppConfig.requestCode105,AppConfig.acceptVersion1);
            }
        });


        view.findViewById(R.id.button1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    public View getPageView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "\u5546\u54c1\u6536\u85cf";
    }

    @Override
    public void onPageShown() {
        Log.i(TAG, "onPageSelected:view1 \u663e\u793a\u5566 ~(\u2267\u25bd\u2266)~");
    }

    /**
     * Only logs; MainActivity_collection calls it from onDestroy.
     */
    public void doSomething() {
        Log.i(TAG, "do something (*^__^*) ");
    }

    //收到数据更新消息时刷新列表
    public   final class GoodsHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The handler is created in the constructor with the default Handler constructor, so
            // it runs on the creating thread's looper. That is the UI thread when the controller
            // is built in MainActivity_collection.onCreate, so the adapter is notified on that
            // thread.
            if(message.what == AppConfig.requestCode152){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
