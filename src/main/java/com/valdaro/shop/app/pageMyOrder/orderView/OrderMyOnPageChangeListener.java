/*
 * Moves the tab highlight when the pager settles on a page, using OrderViewPager's static state,
 * which setData must fill first; afterwards the outside callback runs and the page refreshes.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.support.v4.view.ViewPager;
import android.view.View;

public class OrderMyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {

		OrderViewPager.currentIndex = index;
		// Going from page 0 to page 2, for example, hides flag 0 and sets title 0 to noCurrColor,
		// then shows flag 2 and sets title 2 to currColor.
		OrderViewPager.titleViews.get(OrderViewPager.previousIndex).flag
				.setVisibility(View.INVISIBLE);
		OrderViewPager.titleViews.get(OrderViewPager.currentIndex).flag
				.setVisibility(View.VISIBLE);
		OrderViewPager.titleViews.get(OrderViewPager.previousIndex).title
				.setTextColor(OrderViewPager.noCurrColor);
		OrderViewPager.titleViews.get(OrderViewPager.currentIndex).title
				.setTextColor(OrderViewPager.currColor);

		OrderViewPager.previousIndex = index;

		if (OrderViewPager.pageChangeListener != null) {
			OrderViewPager.pageChangeListener.onPageChanged(index);
		}

		if (OrderViewPager.pages.get(index) != null) {
			OrderViewPager.pages.get(index).refresh();
		}
	}
}
