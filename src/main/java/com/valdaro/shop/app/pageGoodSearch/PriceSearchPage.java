/*
 * Builds the price tab of the goods search pager. It inflates the shared goods search layout,
 * fills its list through a GoodsAdapter, and shows or hides the empty placeholder from
 * AppConfig.selectedGoods. Tapping a row stores that goods id in AppConfig.currentGoodsId and asks
 * ActivityLauncher.apiClient to fetch its details. The refresh button rechecks the empty state and
 * tells the adapter to redraw.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageGoodSearch.goodSearchView.GoodSearchPage;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

public class PriceSearchPage extends GoodSearchPage {
    /**
     * Static, so each new instance replaces the button that other classes reach with its own.
     */
    public static Button refreshButton;
    String tag="ViewPrice";
    private Activity activity;
    private ListView listView;
    private View view;

    PriceSearchPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with a null parent, so the view stays unattached until the pager adapter adds
        // it to its container.
        view = (LayoutInflater.from(this.activity)).inflate(R.layout.item_view_good_search, null);
        listView = (ListView) view.findViewById(R.id.pageGoodSearch_lv);
        refreshButton=(Button)view.findViewById(R.id.button1);
        // Runs before the adapter is set, so the placeholder matches the selected goods at
        // creation time.
        updateEmptyView();

        final GoodsAdapter adapter=new GoodsAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String goodsName = adapter.getGoods(position).getName();
                String storeName = "";
                // 10 remains the store id only when the goods item has no store, and it goes only
                // into the log line below.
                Long storeId=new Long(10);

                // Store name and id are read only when a store is attached; otherwise the name
                // stays empty.
                if (adapter.getGoods(position).getStore()!=null) {
                    storeName=adapter.getGoods(position).getStore().getName();
                    storeId=adapter.getGoods(position).getStore().getId();
                }
                Long goodsId=adapter.getGoods(position).getId();

                Log.d("good_search",">>>>>>\n"+goodsName+"\n商品id"+goodsId+"\n"+storeName+"\n店铺id   "+storeId);

                // Stored before the request is sent, so code handling the response can read which
                // goods it belongs to.
                AppConfig.currentGoodsId=goodsId;
                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.updateGoodsDetailsUrl(goodsId),
                        AppConfig.requestCode100,
                        AppConfig.requestCode105,
                        AppConfig.acceptVersion1);

            }
        });
        // findViewById on a view also matches the view itself, so this returns refreshButton and
        // the listener is attached to it.
        refreshButton.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      updateEmptyView();
                                                                      // Rows are redrawn after the placeholder is updated,
                                                                      // so both reflect the same selected goods.
                                                                      adapter.notifyDataSetChanged();
                                                                  }
                                                              });
    }

    private void updateEmptyView(){
        // A null array leaves the placeholder's visibility as it was. Only an empty array shows
        // it: length 0 gives VISIBLE and length 3 gives GONE.
        if (AppConfig.selectedGoods != null) {
            if (AppConfig.selectedGoods.length == 0) {
                view.findViewById(R.id.pageGoodSearh_rlEmpty).setVisibility(View.VISIBLE);
            }
            else {
                view.findViewById(R.id.pageGoodSearh_rlEmpty).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "价格";
    }

    @Override
    public void onPageSelected() {
        Log.i(tag, "onPageSelected:ViewPrice");
    }

    // 以下是 price 页面所特有的方法
    public void doSomething() {
        Log.i(tag, "do something");
    }
}
