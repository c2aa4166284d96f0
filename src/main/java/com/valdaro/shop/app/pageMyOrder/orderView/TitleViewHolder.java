/*
 * Holds one tab's root, title and indicator so that the highlight can be switched by index.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TitleViewHolder {
    View root;
    TextView title;
    ImageView flag;
}
