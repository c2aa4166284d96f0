/*
 * Holds one tab's views: its title text, indicator image and whole item view.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleViewHolder {
    TextView titleText;
    ImageView flagView;
    View titleView;
}
