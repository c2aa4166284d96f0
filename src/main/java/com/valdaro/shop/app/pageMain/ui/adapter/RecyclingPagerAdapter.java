package com.valdaro.shop.app.pageMain.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valdaro.shop.app.pageMain.widget.RecycleBin;

/**
 * Pager adapter that reuses page views through a RecycleBin, so subclasses supply views via
 * getView with a convertView instead of building each page anew.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // Runs from the constructor, so an override of getViewTypeCount must not depend on
        // subclass fields, which are not yet set at this point.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Must return a value below getViewTypeCount, or AdapterView.ITEM_VIEW_TYPE_IGNORE to keep
     * that page's view out of recycling.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Create a View to display the data at the specified position in the data
     * set.
     * 
     * @param position
     *            the position of the item whose data we want within the
     *            adapter's data set
     * @param convertView
     *            the old view to reuse, if possible
     * @param container
     *            the parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified position
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        final int viewType = getItemViewType(position);
        // Views of an ignored type are not recycled
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            // The removed view is parked by type so a later instantiateItem of the same type can
            // hand it back as convertView.
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        final int viewType = getItemViewType(position);
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = recycleBin.getScrapView(position, viewType);
        }
        // view is null when nothing of this type is scrapped or the type is ignored; getView must
        // then inflate a fresh view.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the pager re-queries items, so pages rebuilt after the
        // change reuse them instead of keeping stale content.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

}
