/*
 * One GoodSearchPage titled "人气". Its view is inflated once in the constructor and holds a list
 * backed by GoodsAdapter over the shared selected goods. Tapping a row shows a toast with the
 * goods name, id and store name. release only writes to the log.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageGoodSearch.goodSearchView.GoodSearchPage;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class PopularityView extends GoodSearchPage {
    String tag = "ViewSales";
    private View view;
    private Activity activity;
    private ListView listView;
    PopularityView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with no parent; the same view is returned by every getView call.
        view = LayoutInflater.from(this.activity).inflate(R.layout.item_view_good_search, null);
//          Listview初试化
        listView = (ListView) view.findViewById(R.id.pageGoodSearch_lv);
        final GoodsAdapter adapter = new GoodsAdapter(this.activity);
        listView.setAdapter(adapter);
//        查看某个商品的详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The three values are read again from the shared array at tap time, so they
                // reflect its contents at that moment.
                String goodsName = adapter.getGoods(position).getName();
                String storeName = "";
                // Goods without a store leave storeName as "".
                if (adapter.getGoods(position).getStore() != null) {
                    storeName = adapter.getGoods(position).getStore().getName();
                }
                Long goodsId = adapter.getGoods(position).getId();
                MainActivity_shouye.toastHelper
                        .show(">>>>>>\n"+goodsName + "\n"+ goodsId+ "\n"+ storeName);
            }
        });
        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public View getView() {
        return view;
    }
    @Override
    public String getTitle() {
        // Title text for this page.
        return "人气";
    }
    @Override
    public void onPageSelected() {
        Log.i(tag, "onPageSelected:ViewPopularity");
    }
    public void release() {
        Log.i(tag, "do something");
    }
}
