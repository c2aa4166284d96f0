package com.valdaro.shop.app.pageMain.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps page views that left a pager, per view type, so they can be handed back as convertView.
 */
public class RecycleBin {

    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
    }

    public void addScrapView(View scrap, int position, int viewType) {
        if (viewType >= 0 && viewType < viewTypeCount) {
            scrapViews[viewType].put(position, scrap);
        }
    }

    /**
     * Returns the view kept for this position, or any kept view of the type, removing it from the
     * bin; null when there is none.
     */
    public View getScrapView(int position, int viewType) {
        if (viewType < 0 || viewType >= viewTypeCount) {
            return null;
        }
        SparseArray<View> scraps = scrapViews[viewType];
        if (scraps.size() == 0) {
            return null;
        }
        int index = scraps.indexOfKey(position);
        if (index < 0) {
            index = scraps.size() - 1;
        }
        View view = scraps.valueAt(index);
        scraps.removeAt(index);
        return view;
    }

    /**
     * The pager keeps no active views of its own here, so nothing is moved; the scrapped views
     * stay available.
     */
    public void scrapActiveViews() {
    }
}
