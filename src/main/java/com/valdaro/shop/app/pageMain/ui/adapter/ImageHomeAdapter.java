/*
 * Pager adapter that loads each label's name as an image address into an ImageView stretched to
 * fill the page, optionally looping forever. When looping, getCount reports Integer.MAX_VALUE, and
 * toRealPosition folds each page index back onto the list using the item count taken at
 * construction.
 */
package com.valdaro.shop.app.pageMain.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.model.GoodsPage;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

import java.util.List;

public class ImageHomeAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<GoodsPage.Label> items;
    /**
     * Captured once, so later changes to the size of items are not reflected when looping.
     */
    private int count;
    private boolean looping;

    public ImageHomeAdapter(Context context, List<GoodsPage.Label> items) {
        this.context = context;
        this.items = items;
        this.count = ListUtils.getSize(items);
    }

    public ImageHomeAdapter setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    private int toRealPosition(int position) {
        // With 4 labels, page 9 maps to 9 % 4 = 1; an empty list would divide by zero, so looping
        // needs at least one label.
        return looping ? position % count : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ImageViewHolder holder;

        if (view == null) {
            holder = new ImageViewHolder();
            view = holder.imageView = new ImageView(context);
            // setTag(int, Object) requires a resource id as its key; reused views retrieve their
            // holder through the same key.
            view.setTag(R.string.app_name, holder);
        } else {
            holder = (ImageViewHolder) view.getTag(R.string.app_name);
        }

        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadImage(context,
                items.get(toRealPosition(position)).getName(),
                holder.imageView, MainActivity_shouye.screenWidth / 20, MainActivity_shouye.screenHeight / 20);

        return view;
    }

    @Override
    public int getCount() {
        return looping ? Integer.MAX_VALUE : ListUtils.getSize(items);
    }

    private static class ImageViewHolder {
        ImageView imageView;
    }
}
