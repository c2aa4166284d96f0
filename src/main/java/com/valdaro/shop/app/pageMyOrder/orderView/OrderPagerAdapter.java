/*
 * Feeds OrderPage views to a ViewPager and uses each page's view itself as the item key.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {

	private List<OrderPage> items;

	public OrderPagerAdapter(List<OrderPage> items) {
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(items.get(position).getView());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * This relies on getView returning the same instance on every call, because the view that is
	 * added is also the key that isViewFromObject compares by identity and that destroyItem
	 * removes.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(items.get(position).getView(), 0);
		return items.get(position).getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
