/*
 * A tabbed pager: a title strip sits above a ViewPager, and both are inflated from one layout. Its
 * page list, tab holders, indexes, colors, pager and callback are static, so every instance shares
 * them with OrderMyOnPageChangeListener and PageClickListener, which read them directly. setData
 * must run before any page change or tab tap, because it fills pages and titleViews. Tab widths
 * split the view's width evenly, and a layout listener fills them in once that width is known.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class OrderViewPager extends LinearLayout {

	public static List<OrderPage> pages;

	public static ViewPager viewPager;

	/**
	 * Colors are ARGB ints; because they are static, the setters below change them for every
	 * instance.
	 */
	public static int currColor = 0xffec0f38;
	public static int noCurrColor = 0xffc3c3c3;
	private View rootView;
	private int itemWidth;
	private Context context;
	public static int currentIndex;
	/**
	 * previousIndex names the tab whose highlight the next selection clears.
	 */
	public static int previousIndex;
	private LinearLayout titleLayout;
	private int indicatorRes = R.drawable.curr_indicate;
	public static List<TitleViewHolder> titleViews;
	private OrderPagerAdapter pagerAdapter;

	public static OnOrderPageChangedListener pageChangeListener;

	public OrderViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public interface OnOrderPageChangedListener {
		void onPageChanged(int currentIndex);
	}

	public void setCurrcolor(int currColor) {
		OrderViewPager.currColor = currColor;
	}

	public OrderViewPager(Context context) {
		super(context);
		init(context);
	}

	public void setCurrimage(int indicatorRes) {
		this.indicatorRes = indicatorRes;
	}

	public void setnoCurrcolor(int noCurrColor) {
		OrderViewPager.noCurrColor = noCurrColor;
	}

	public OrderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {

		this.context = context;
		// The layout is inflated with no parent and is only attached to this view at the end of
		// setData.
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.layout_sybviewpager_order, null);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.Layout_title);
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);

		rootView.findViewById(R.id.titleOrder_search).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MainActivity_shouye.toastHelper.show("search");
					}
				});

		rootView.findViewById(R.id.titleOrder_ivExit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((Activity) context).finish();
					}
				});

		// When setData runs before measurement, getWidth is 0 and so itemWidth stays 0. This
		// listener runs after layout and, while itemWidth is still 0 and tabs exist, sets each tab
		// to width / page count; 1080 px over 4 pages gives 270 px. Once itemWidth is non-zero it
		// does nothing more.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						if (itemWidth == 0 && titleViews != null) {
							itemWidth = (int) (OrderViewPager.this.getWidth() * 1.0 / pages
									.size());
							for (TitleViewHolder view : titleViews) {
								view.root.setLayoutParams(new LinearLayout.LayoutParams(
										itemWidth, LayoutParams.WRAP_CONTENT));
							}
						}
					}
				});
	}

	/**
	 * Replaces all pages and tabs; the shared lists and indexes are overwritten, so other
	 * instances see the new data as well.
	 */
	public synchronized void setData(List<OrderPage> pages, int currentIndex) {

		OrderViewPager.pages = pages;
		itemWidth = (int) (this.getWidth() * 1.0 / pages.size());

		pagerAdapter = new OrderPagerAdapter(pages);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new OrderMyOnPageChangeListener());

		// Detaching rootView here lets setData run again: otherwise the final super.addView would
		// fail, because rootView would still have a parent. Clearing the strip also avoids
		// duplicate tabs.
		super.removeAllViews();
		titleLayout.removeAllViews();

		titleViews = new ArrayList<>();
		for (int i = 0; i < pages.size(); i++) {
			View item = LayoutInflater.from(context).inflate(
					R.layout.layout_sybviewpager_title, null);
			// Each tab's listener is bound to that tab's own index.
			item.setOnClickListener(new PageClickListener(i));
			TextView title = (TextView) item.findViewById(R.id.title_text);
			ImageView flag = (ImageView) item.findViewById(R.id.title_flag);

			TitleViewHolder titleViewHolder = new TitleViewHolder();
			titleViewHolder.root = item;
			titleViewHolder.title = title;
			titleViewHolder.title.setText(pages.get(i).getTitle());
			titleViewHolder.flag = flag;

			// Only the tab at the requested start index begins with a visible flag and currColor;
			// the others begin hidden and in noCurrColor.
			if (i == currentIndex) {
				titleViewHolder.flag.setVisibility(View.VISIBLE);
				titleViewHolder.title.setTextColor(currColor);
				previousIndex = 0;
				OrderViewPager.currentIndex = 0;
			} else {
				titleViewHolder.flag.setVisibility(View.INVISIBLE);
				titleViewHolder.title.setTextColor(noCurrColor);
			}
			titleViewHolder.flag.setBackgroundResource(indicatorRes);

			// Width is set here only if the view was already measured; otherwise the layout
			// listener sets it later.
			if (itemWidth != 0) {
				item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						LayoutParams.WRAP_CONTENT));
			}

			titleViews.add(titleViewHolder);
			titleLayout.addView(item);
		}

		// A freshly set adapter already shows page 0, so the pager only has to jump for a non-zero
		// start index.
		if (currentIndex != 0) {
			viewPager.setCurrentItem(currentIndex);
		}

		// The start page is refreshed directly, so it has data even when no selection event fires.
		if (pages.get(currentIndex) != null)
			pages.get(currentIndex).refresh();

		super.addView(rootView);
	}

	/**
	 * Refreshes the target page before switching; if the switch actually changes the page,
	 * onPageSelected refreshes it once more.
	 */
	public void setCurrentItem(int currentIndex) {
		if (pages.get(currentIndex) != null) {
			pages.get(currentIndex).refresh();
		}

		viewPager.setCurrentItem(currentIndex);

	}

	/**
	 * The callback is stored statically, so the last one set on any instance is the one notified.
	 */
	public void setOnPageChangeListener(OnOrderPageChangedListener listener) {
		OrderViewPager.pageChangeListener = listener;
	}

}
