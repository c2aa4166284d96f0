/*
 * Holds one tab's views: its row, its title text and its indicator image.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TitleHolder {
    View itemView;
    TextView titleView;
    ImageView flagView;
}
