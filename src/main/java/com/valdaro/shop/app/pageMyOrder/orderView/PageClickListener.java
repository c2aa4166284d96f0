/*
 * Tab tap handler: moves the shared pager to its tab index, which fires the selection highlight.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.view.View;

class PageClickListener implements View.OnClickListener {

	private int index = 0;

	PageClickListener(int index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		OrderViewPager.viewPager.setCurrentItem(index);
	}
}
