/*
 * Backs the favourite-stores ListView directly from the shared AppConfig.storeList, recycling
 * RelativeLayout cells and filling each with the store's name and logo image. Like the goods
 * adapter, it keeps no copy, so its count and rows follow the static list and visible rows update
 * after notifyDataSetChanged.
 */
package com.valdaro.shop.app.pageCollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.api.StoreVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

public class StoresCollectionAdapter extends BaseAdapter {

    private Context context;

    public StoresCollectionAdapter(Context context) {
        super();
        this.context = context;
    }


    public StoreVO getStore(int p){
        // Throws if p is outside the current size of AppConfig.storeList.
        return AppConfig.storeList.get(p);
    }

    @Override
    public int getCount() {
        return AppConfig.storeList.size();
    }

    @Override
    public Object getItem(int i) {
        return getStore(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RelativeLayout cell = null;
        cell = view != null ? (RelativeLayout) view :
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stores_collection_cell,null);
        // Each store needs a non-null logo, because its URL is read for the image below.
        StoreVO vo=getStore(i);

        TextView tvName = (TextView) cell.findViewById(R.id.pageStores_tvname);
        // The logo is loaded at a tenth of the screen size, for example 108 by 192 on a 1080 by
        // 1920 screen.
        ImageView iv = (ImageView) cell.findViewById(R.id.pageStores_iv);

        //设置店铺图片
        ImageLoader.loadImage(context,vo.getLogo().getUrl(),iv, MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight /10);

        tvName.setText(vo.getName());

        return cell;
    }
}
