/*
 * Abstract base that turns indexes into wheel rows: subclasses supply the item count and each
 * item's text. getItem inflates a new view on every call, without reusing old ones, and shows
 * empty text for index -1.
 */
package com.valdaro.shop.app.pageAddressAdd.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器: 每一项用 itemResource 布局(根视图为 TextView)显示 getItemText 的文字
 */
public abstract class WheelTextAdapter {

    private Context context;
    private int itemResource;

    public WheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * index 为 -1 时返回空白项
     */
    public View getItem(int index, ViewGroup parent) {
        // attachToRoot is false because WheelView adds the row itself; the cast fails with
        // ClassCastException if the layout's root is not a TextView.
        TextView view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
        view.setText(index >= 0 ? getItemText(index) : "");
        return view;
    }
}
