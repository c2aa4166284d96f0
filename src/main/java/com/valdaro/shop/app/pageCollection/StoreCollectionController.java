/*
 * Builds the favourite-stores page in the same way as the goods page. It inflates item_view1,
 * relabels its button, attaches a StoresCollectionAdapter that reads AppConfig.storeList, and
 * registers a StoreHandler with NetApplication. The handler refreshes the list when a message's
 * what equals AppConfig.requestCode152. Tapping any store opens ActivityBlank with a slide
 * animation, whichever row was tapped.
 */
package com.valdaro.shop.app.pageCollection;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageCollection.collectionView.CollectionPage;

public class StoreCollectionController extends CollectionPage {

    String TAG="ViewCotrollerStore";
    private Activity activity;
    private View view;

    private ListView listView;

    private StoresCollectionAdapter adapter;


    StoreCollectionController(Activity activity) {
        super(activity);
        this.activity = activity;

        ((NetApplication)this.activity.getApplication()).setStoreCollectionView(new StoreHandler());

        view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_view1, null);

        listView = (ListView)view.findViewById(R.id.pageGoodCollection_lv);

        Button btn = (Button) view.findViewById(R.id.button1);
        // Both pages inflate the same layout; only this page's button label is changed.
        btn.setText("view2");

        listView = (ListView)view.findViewById(R.id.pageGoodCollection_lv);
        adapter = new StoresCollectionAdapter(this.activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The transition is overridden right after startActivity so the slide animation
                // applies to this launch.
                activity.startActivity(new Intent(activity, ActivityBlank.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


            }
        });



    }

    @Override
    public View getPageView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "\u5e97\u94fa\u6536\u85cf";
    }

    @Override
    public void onPageShown() {
        Log.i(TAG, "view2 \u663e\u793a\u5566 ~(\u2267\u25bd\u2266)~");
    }

    public void doSomething() {
        Log.i(TAG, "do something2 (*^__^*) ");
    }

    //收到数据更新消息时刷新列表
    public   final class StoreHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Checks the same code as GoodsHandler; the two differ only in which adapter they
            // refresh.
            if(message.what == AppConfig.requestCode152){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
