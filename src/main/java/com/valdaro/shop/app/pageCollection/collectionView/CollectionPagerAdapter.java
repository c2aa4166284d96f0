/*
 * Adapts a fixed list of CollectionPage objects to a ViewPager, using each page's own view as the
 * pager's item key.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CollectionPagerAdapter extends PagerAdapter {
    private List<CollectionPage> pages;
    public CollectionPagerAdapter(List<CollectionPage> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getPageView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 puts the view first among the container's children; getPageView has to return
        // the same view on each call, or destroyItem removes a different one.
        container.addView(pages.get(position).getPageView(), 0);
        return pages.get(position).getPageView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
