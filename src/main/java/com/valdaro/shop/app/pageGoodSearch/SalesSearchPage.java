/*
 * Builds the sales tab of the goods search pager from the same layout as the price tab, with a
 * list backed by a GoodsAdapter. Tapping a row shows a toast with the goods name, id and store
 * name through MainActivity_shouye.toastHelper and sends no request. It never touches the empty
 * placeholder.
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

public class SalesSearchPage extends GoodSearchPage {
    String tag="ViewSales";
    private Activity activity;
    private ListView listView;

    private View view;

    SalesSearchPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // The null parent keeps the view detached until the pager adapter places it.
        view = (LayoutInflater.from(this.activity)).inflate(R.layout.item_view_good_search, null);
        listView = (ListView) view.findViewById(R.id.pageGoodSearch_lv);
        final GoodsAdapter adapter=new GoodsAdapter(this.activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String goodsName = adapter.getGoods(position).getName();
                String storeName = "";
                // Without a store, the toast shows an empty store name.
                if (adapter.getGoods(position).getStore()!=null) {
                    storeName = adapter.getGoods(position).getStore().getName();
                }
                Long goodsId=adapter.getGoods(position).getId();

                MainActivity_shouye.toastHelper.show(">>>>>>\n"+goodsName+"\n"+goodsId+"\n"+storeName);
            }
        });
        // The layout's button gets a listener that does nothing, so taps on it have no effect on
        // this tab.
        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "销量";
    }
    @Override
    public void onPageSelected() {
        Log.i(tag, "onPageSelected:ViewSales");
    }

    // 以下是 sales 页面所特有的方法
    public void doSomething() {
        Log.i(tag, "do something");
    }
}
