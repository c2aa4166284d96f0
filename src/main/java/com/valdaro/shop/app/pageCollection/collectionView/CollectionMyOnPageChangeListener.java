/*
 * Keeps the tab strip of CollectionViewPager in step with the pager. On each page selection it
 * moves the flag and the selected text color from the previous tab to the new one, then notifies
 * the registered PageSelectListener and the page itself. It reads and writes the view's static
 * fields, so bindPages must have filled tabHolders and pages first.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CollectionMyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        CollectionViewPager.currentIndex = position;
        CollectionViewPager.tabHolders.get(CollectionViewPager.previousIndex).flagView.setVisibility(View.INVISIBLE);
        CollectionViewPager.tabHolders.get(CollectionViewPager.currentIndex).flagView.setVisibility(View.VISIBLE);

        CollectionViewPager.tabHolders.get(CollectionViewPager.previousIndex).titleView
                .setTextColor(CollectionViewPager.unselectedColor);
        CollectionViewPager.tabHolders.get(CollectionViewPager.currentIndex).titleView.setTextColor(CollectionViewPager.selectedColor);

        // Set last, because the lines above need the old value to find the tab to clear.
        CollectionViewPager.previousIndex = position;

        // Make callbacks
        if (CollectionViewPager.pageListener != null) {
            CollectionViewPager.pageListener.onPageChosen(position);
        }
        if (CollectionViewPager.pages.get(position) != null) {
            CollectionViewPager.pages.get(position).onPageShown();
        }
    }
}
