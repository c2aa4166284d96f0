/*
 * Combines a row of tabs and a ViewPager into one LinearLayout, with one tab per CouponPage.
 * initView inflates the layout and registers a layout listener; setPages then builds the tabs,
 * installs the adapter and attaches the inflated tree, so it must be called before any paging
 * method. Every page change, from a swipe, a tab click or setCurrentItem, arrives in
 * onPageSelected, which moves the tab highlight, notifies the OnPageSelectedListener and calls the
 * page's onShow. Tab width is the view width split evenly across the pages.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CounponViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    TextView titleText;
    ImageView flagView;
    private Context context;

    private LinearLayout titleContainer;
    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private View rootView;
    private List<CouponPage> pages;
    private int itemWidth;
    private int currentPosition;
    private OnPageSelectedListener pageChangeListener;
    /**
     * Each setPages call replaces it; index i holds the tab for pages.get(i).
     */
    public List<TabHolder> tabHolders;

    public CounponViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Unlike the other two constructors this one does not call initView, so titleContainer and
     * viewPager stay null.
     */
    public CounponViewPager(Context context) {
        super(context);
    }

    public CounponViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(
                R.layout.coupon_viewpager, null);

        titleContainer = (LinearLayout) rootView
                .findViewById(R.id.pageCoupon_title);
        viewPager = (ViewPager) rootView
                .findViewById(R.id.pageCouponViewPager);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // setPages usually runs before layout, while getWidth() is still 0; this
                        // fills in tab widths on the first layout with a nonzero width and retries
                        // on later layouts until then. Example: 1080 px wide with 3 pages gives
                        // 360 px tabs. Once itemWidth is nonzero the loop is skipped.
                        if (itemWidth == 0 && tabHolders != null) {
                            itemWidth = (int) (getWidth() * 1.0 / pages.size());

                            for (TabHolder holder : tabHolders) {
                                holder.tabView
                                        .setLayoutParams(new LinearLayout.LayoutParams(
                                                itemWidth,
                                                LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                });
    }

    public synchronized void setPages(List<CouponPage> pages, int position) {
        this.pages = pages;
        // Normally 0 here because the view has not been measured yet; the layout listener corrects
        // it. pages must be non-empty, since pages.get(position) is read below.
        itemWidth = (int) (getWidth() * 1.0 / this.pages.size());
        pagerAdapter = new CouponPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Clearing both containers lets setPages run again without duplicate tabs or a second copy
        // of rootView.
        this.removeAllViews();
        titleContainer.removeAllViews();
        tabHolders = new ArrayList<TabHolder>();

        for (int i = 0; i < this.pages.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.title_coupon, null);

            final int pagerPosition = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without animation; the pager then reports the change to
                    // onPageSelected, which moves the highlight.
                    viewPager.setCurrentItem(pagerPosition, false);
                }
            });
            titleText = (TextView) view.findViewById(R.id.title_text);
            flagView = (ImageView) view.findViewById(R.id.title_flag);

            TabHolder holder = new TabHolder();
            holder.tabView = view;
            holder.titleText = titleText;
            holder.flagView = flagView;
            titleText.setText(this.pages.get(i).getTitle());
            if (i == position) {
                flagView.setVisibility(View.VISIBLE);
                titleText.setTextColor(getResources().getColor(
                        R.color.titleCurrentColor));
                currentPosition = 0;
            } else {
                flagView.setVisibility(View.INVISIBLE);
                titleText.setTextColor(getResources().getColor(
                        R.color.titleNoCurrentColor));
            }
            flagView.setBackgroundColor(getResources().getColor(R.color.titleCurrentColor));
            if (itemWidth != 0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                        LayoutParams.WRAP_CONTENT));
            }
            tabHolders.add(holder);
            titleContainer.addView(view);
        }

        if (position != 0) {
            viewPager.setCurrentItem(position, false);
        }
        // onShow is called directly here because the pager does not report its starting item as a
        // selection.
        if (this.pages.get(position) != null) {
            this.pages.get(position).onShow();
        }
        super.addView(rootView);
    }

    class TabHolder {
        TextView titleText;
        ImageView flagView;
        View tabView;
    }

    public class CouponPagerAdapter extends PagerAdapter {
        // the page list this adapter was made for; a later setPages does not change it
        private final List<CouponPage> pages = CounponViewPager.this.pages;

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as the key, so identity comparison
            // suffices; this relies on getView() returning the same instance every time, which
            // destroyItem also needs to remove it.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object object) {
            viewPager.removeView(pages.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
            viewPager.addView(pages.get(position).getView(), 0);
            return pages.get(position).getView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab at currentPosition is un-highlighted before position is marked and recorded, so
        // currentPosition must always be a valid index into tabHolders.
        tabHolders.get(currentPosition).flagView
                .setVisibility(View.INVISIBLE);
        tabHolders.get(position).flagView.setVisibility(View.VISIBLE);
        tabHolders.get(currentPosition).titleText.setTextColor(getResources()
                .getColor(R.color.titleNoCurrentColor));
        tabHolders.get(position).titleText.setTextColor(getResources().getColor(
                R.color.titleCurrentColor));
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onSelected(position);
        }
        if (pages.get(position) != null) {
            pages.get(position).onShow();
        }
    }

    /**
     * onShow runs before the switch; when position differs from the current page, the switch also
     * fires onPageSelected, which calls onShow again.
     */
    public void setCurrentItem(int position) {
        if (pages.get(position) != null) {
            pages.get(position).onShow();
        }
        viewPager.setCurrentItem(position, false);
    }

    public interface OnPageSelectedListener {
        void onSelected(int position);
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        this.pageChangeListener = listener;
    }
}
