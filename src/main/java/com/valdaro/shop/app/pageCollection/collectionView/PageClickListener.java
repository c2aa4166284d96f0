/*
 * Tab click handler that switches the shared pager to the page index it was built with.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.view.View;

/**
 * Holds only the index it was constructed with.
 */
class PageClickListener implements View.OnClickListener {
    private int position = 0;

    PageClickListener(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CollectionViewPager.viewPager.setCurrentItem(position);
    }
}
