/*
 * Feeds the search pager one view per GoodSearchPage and uses each page's own view as the item
 * key.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GoodSearchPagerAdapter extends PagerAdapter {

    private List<GoodSearchPage> pages;

    public GoodSearchPagerAdapter(List<GoodSearchPage> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the same view instance that the page returns, so the page can hand it back when
        // the item is instantiated again.
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's view is added at index 0 and returned as the key, which isViewFromObject then
        // compares by identity.
        container.addView(pages.get(position).getView(), 0);
        return pages.get(position).getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
