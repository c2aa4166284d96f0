/*
 * Contract for one pager page: its view, a refresh hook run on selection, and its tab title.
 */
package com.valdaro.shop.app.pageMyOrder.orderView;

import android.app.Activity;
import android.view.View;

public abstract class OrderPage {

	public OrderPage(Activity context) {

	}

	public abstract View getView();
	public abstract void refresh();
	public abstract String getTitle();
}
