/*
 * Backs the favourite-goods ListView by reading straight from the shared static
 * AppConfig.goodsList. It holds no copy, so count and rows follow that list, and a change to it
 * shows only after notifyDataSetChanged is called, which GoodsCollectionController does on a
 * message. Each row reuses a recycled RelativeLayout cell when one is given and fills in name,
 * price and image. It also wires two buttons that toast their own label text.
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

import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

public class GoodsCollectionAdapter extends BaseAdapter {

    private Context context;

    public GoodsCollectionAdapter(Context context) {
        super();
        this.context = context;
    }


    public GoodsVO getGoods(int position){
        // Throws if position is outside the current list size.
        return AppConfig.goodsList.get(position);
    }

    @Override
    public int getCount() {
        return AppConfig.goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return getGoods(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so ids are not stable when the list changes.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RelativeLayout cell = null;
        // A recycled view is reused as is; otherwise the cell is inflated with no parent. The cast
        // assumes the root of the cell layout is a RelativeLayout.
        cell = view != null ? (RelativeLayout) view :
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.goods_collection_cell,null);
        GoodsVO vo=getGoods(i);

        TextView tvName = (TextView) cell.findViewById(R.id.pageGoods_tvName);
        TextView tvPrice = (TextView) cell.findViewById(R.id.pageGoods_tvPrice);
        TextView tvBuyNow = (TextView) cell.findViewById(R.id.pageGoods_tvBuyNow);
        TextView tvShoppingCar = (TextView) cell.findViewById(R.id.pageGoods_tvShoppingCar);
        // The image is requested at a tenth of MainActivity_shouye's screen size, for example 108
        // by 192 on a 1080 by 1920 screen.
        ImageView iv = (ImageView) cell.findViewById(R.id.pageGoods_iv);

        //设置商品图片
        ImageLoader.loadImage(context,vo.getImg_url(),iv, MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight /10);

        //设置立即购买
        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners are recreated on each getView and replace any left on a recycled
                // cell, so each one reads the label of the cell it now belongs to.
                MainActivity_shouye.toastHelper.show(tvBuyNow.getText().toString());
            }
        });

        //设置加入购物车
        tvShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity_shouye.toastHelper.show(tvShoppingCar.getText().toString());
            }
        });
        tvName.setText(vo.getName());
        // The price is shown after a fixed prefix character, concatenated with whatever getPrice
        // returns.
        tvPrice.setText("\uffe5" + vo.getPrice());

        return cell;
    }
}
