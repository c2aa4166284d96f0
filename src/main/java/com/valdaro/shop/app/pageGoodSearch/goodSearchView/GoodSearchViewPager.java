/*
 * Custom LinearLayout that inflates a search title bar, a tab strip and a ViewPager, then wires
 * them together once setData supplies the pages. Selection indexes, pages, pager, tab holders,
 * colors and the tab listener are static, so GoodSearchMyOnPageChangeListener and
 * PageTitleClickListener reach them without a reference to this view. Tapping the search bar opens
 * ActivitySearchEt without keeping it in history, and the exit text finishes the host, so the
 * context must be an Activity.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageGoodSearch.ActivitySearchEt;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager自定义，包含标题
 */
@SuppressLint("NewApi")
public class GoodSearchViewPager extends LinearLayout {
    /**
     * Kept current by the page-change listener, while previousIndex holds the tab to restyle on
     * the next change.
     */
    public static int selectedIndex;
    public static int previousIndex;

    public static List<GoodSearchPage> pages;
    public static ViewPager viewPager;

    private View rootView;
    private Context context;

    private GoodSearchPagerAdapter pagerAdapter;
    private LinearLayout titleLayout;

    public static int selectedColor = 0xffec0f38;//当前选中色值
    public static int unselectedColor = 0xffc3c3c3;//没选中色值
    private int indicatorDrawable = R.drawable.curr_indicate;//标记图片

    public static List<TitleViewHolder> tabHolders;
    /**
     * Zero until a width is known; it is set in setData or by the global layout listener once the
     * view is measured.
     */
    private int tabWidth;

    // 标签选中事件
    public static interface OnTabSelectedListener {
        public abstract void onTabSelected(int index);
    }

    public static OnTabSelectedListener tabSelectedListener;

    /**
     * Unlike the other constructors, this one does not call init, so rootView, viewPager and the
     * title bar are never set up.
     */
    public GoodSearchViewPager(Context context) {
        super(context);
    }

    public GoodSearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodSearchViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_sybviewpager_good_search, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.pageGoodSearch_layout_title);

        viewPager = (ViewPager) rootView.findViewById(R.id.pageGoodSearch_vPager);


        TextView searchText = (TextView) rootView.findViewById(R.id.titlegoodSearch_et);
        // Shows the current goods list title from AppConfig in the search bar.
        searchText.setText(AppConfig.goodsListTitle);


        rootView.findViewById(R.id.title_ll_goodSearch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivity(new Intent(context, ActivitySearchEt.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });



        rootView.findViewById(R.id.titlegoodSearch_tvExit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass until tabWidth is nonzero. For example, a
                        // width of 1080 pixels with two pages gives 540 per tab, and a width that
                        // is still 0 leaves tabWidth at 0 so the next pass tries again.
                        if (tabWidth == 0) {
                            // tabHolders is null before the first setData, so there is nothing to
                            // size yet.
                            if (tabHolders != null) {
                                int width = GoodSearchViewPager.this.getWidth();
                                tabWidth = (int) (width * 1.0 / pages.size());

                                for (final TitleViewHolder holder : tabHolders) {
                                    holder.titleView
                                            .setLayoutParams(new LinearLayout.LayoutParams(
                                                    tabWidth,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }
                    }

                });


    }

    /**
     * 设定数据
     */
    public synchronized void setData(List<GoodSearchPage> pageList, int position) {
        // Replaces the static page list the listeners read. position must be a valid index into
        // pageList, because pages.get(position) runs near the end.
        pages = pageList;

        // Before the first layout getWidth returns 0, giving tabWidth 0; a width of 720 pixels
        // with two pages gives 360.
        tabWidth = (int) (getWidth() * 1.0 / pages.size());

        pagerAdapter = new GoodSearchPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // 设置viewpager滑动监听
        viewPager.setOnPageChangeListener(new GoodSearchMyOnPageChangeListener());

        // Detaches rootView so the final addView does not add it twice when setData runs again.
        super.removeAllViews();

        // Clears tabs from an earlier call before building one tab per page.
        titleLayout.removeAllViews();

        tabHolders = new ArrayList<TitleViewHolder>();
        for (int i = 0; i < pages.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_sybviewpager_title, null);

            // Each tab's click moves the pager to its index, which then runs the page-change
            // listener.
            itemView.setOnClickListener(new PageTitleClickListener(i));

            TextView titleText = (TextView) itemView.findViewById(R.id.title_text);
            ImageView titleIv = (ImageView) itemView.findViewById(R.id.title_flag);
            // 标题样式设定
            TitleViewHolder holder = new TitleViewHolder();
            holder.titleView = itemView;
            holder.titleText = titleText;
            // 显示 viewpager 的标题，即价格和销量
            holder.titleText.setText(pages.get(i).getTitle());
            holder.flagView = titleIv;
            // Only the tab at position starts styled as selected; every other tab gets the
            // unselected color.
            if (i == position) {
                holder.flagView.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(selectedColor);
                previousIndex = 0;
                selectedIndex = 0;
            } else {
                holder.flagView.setVisibility(View.INVISIBLE);
                holder.titleText.setTextColor(unselectedColor);
            }
            holder.flagView.setBackgroundResource(indicatorDrawable);
            //去掉标示图片
            holder.flagView.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);

            // When there is no width yet, the tab keeps its inflated layout params until the
            // global layout listener resizes it.
            if (tabWidth != 0) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            tabHolders.add(holder);
            titleLayout.addView(itemView);
        }

        // The pager starts on item 0, so it is moved only for another position.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        }
        // For position 0 the pager never changes page, so this direct call is what notifies the
        // starting page.
        if (pages.get(position) != null) {
            pages.get(position).onPageSelected();
        }
        super.addView(rootView);
    }

    /**
     * @param color 设置当前的颜色
     */
    public void setCurrcolor(int color) {
        // Affects tabs styled after this call; existing tabs keep their colors until the next page
        // change.
        selectedColor = color;
    }

    /**
     * @param color 设置没选中的颜色
     */
    public void setnoCurrcolor(int color) {
        unselectedColor = color;
    }

    /**
     * @param image 设置当前的图片
     */
    public void setCurrimage(int image) {
        // Read only in setData, so it must be set before setData to take effect.
        indicatorDrawable = image;
    }

    /**
     * Despite its name, it stores the tab-selected listener that GoodSearchMyOnPageChangeListener
     * calls, not a ViewPager listener.
     */
    public void setOnPageChangeListener(OnTabSelectedListener onSelectedListener) {
        tabSelectedListener = onSelectedListener;
    }

    public void setCurrentItem(int position) {
        // The page is notified before the pager moves, and if position differs from the current
        // item, the page-change listener notifies it a second time.
        if (pages.get(position) != null) {
            pages.get(position).onPageSelected();
        }
        viewPager.setCurrentItem(position);
    }
}
