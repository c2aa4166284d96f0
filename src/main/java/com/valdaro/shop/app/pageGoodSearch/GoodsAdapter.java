/*
 * BaseAdapter whose rows come directly from the static array AppConfig.selectedGoods, read again
 * on every call. Replacing that array changes what the list shows on its next refresh, and the
 * array must be non-null whenever the list asks for its count. Each row shows an image, name,
 * price and sales count.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    public GoodsAdapter(Context context) {
        this.context = context;
    }
    public GoodsVO getGoods(int position) {
        // Indexes the shared array directly; a position outside its length throws
        // ArrayIndexOutOfBoundsException.
        return AppConfig.selectedGoods[position];
    }
    @Override
    public int getCount() {
        return AppConfig.selectedGoods.length;
    }
    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rl;
        // Reuses a recycled row when one is given; otherwise a new cell is inflated with no
        // parent.
        if (convertView != null){
            rl =(RelativeLayout) convertView;
        } else {
            rl = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.goods_search_cell, null);
        }
        GoodsVO goods = getGoods(position);
        TextView tvName = (TextView) rl.findViewById(R.id.pageGoodsSearch_tvName);
        TextView tvPrice = (TextView) rl.findViewById(R.id.pageGoodsSearch_tvPrice);
        TextView tvCount = (TextView) rl.findViewById(R.id.pageGoodSearch_tvPayCount);
        ImageView iv = (ImageView) rl.findViewById(R.id.pageGoodsSearch_iv);

        // The image size comes from MainActivity_shouye.screenWidth and screenHeight, each divided by 10
        // in integer arithmetic.
        ImageLoader.loadImage(context, goods.getImg_url(),
                iv, MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight /10);
        tvName.setText(goods.getName());
        // The price is shown with two decimals; for example, 12.5 becomes "12.50".
        tvPrice.setText(String.format("%.2f", goods.getPrice()));
        // Sales count followed by "人已购买"; for example, 8 gives "8人已购买".
        tvCount.setText(goods.getSales() + "人已购买");

        return rl;
    }
}
