/*
 * Keeps the tab strip of GoodSearchViewPager in step with swipes. On each page change it restyles
 * the old and new tabs through the pager's static fields, then notifies the optional tab listener
 * and finally the page itself.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GoodSearchMyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        GoodSearchViewPager.selectedIndex = position;

        // previousIndex must still hold the old page here, because it is overwritten only after
        // both tabs are restyled.
        GoodSearchViewPager.tabHolders.get(GoodSearchViewPager.previousIndex).flagView.setVisibility(View.INVISIBLE);
        GoodSearchViewPager.tabHolders.get(GoodSearchViewPager.selectedIndex).flagView.setVisibility(View.VISIBLE);

        GoodSearchViewPager.tabHolders.get(GoodSearchViewPager.previousIndex).titleText.setTextColor(GoodSearchViewPager.unselectedColor);
        GoodSearchViewPager.tabHolders.get(GoodSearchViewPager.selectedIndex).titleText.setTextColor(GoodSearchViewPager.selectedColor);
        GoodSearchViewPager.previousIndex = position;
        // The tab listener is optional and is set through
        // GoodSearchViewPager.setOnPageChangeListener.
        if (GoodSearchViewPager.tabSelectedListener != null) {
            GoodSearchViewPager.tabSelectedListener.onTabSelected(position);

        }
        // Entries of pages may be null, and then no page callback runs.
        if (GoodSearchViewPager.pages.get(position) != null) {
            GoodSearchViewPager.pages.get(position).onPageSelected();
        }

    }

}
