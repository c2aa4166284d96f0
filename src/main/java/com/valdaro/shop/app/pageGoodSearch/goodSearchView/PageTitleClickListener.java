/*
 * Click handler for one tab title that moves the shared static pager to the tab's fixed index.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.view.View;

public class PageTitleClickListener implements View.OnClickListener {
    private int index = 0;

    PageTitleClickListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        GoodSearchViewPager.viewPager.setCurrentItem(this.index);
    }
}
