/*
 * Adds no behaviour to FlowLayout; its only constructor is the two-argument one used for XML
 * inflation.
 */
package com.valdaro.shop.app.pageSku;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

//规格值容器，值多时自动换行
public class SKUViewGroup extends FlowLayout {

    public SKUViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
