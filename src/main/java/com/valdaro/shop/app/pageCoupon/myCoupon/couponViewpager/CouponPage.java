/*
 * Base for each tab page of CounponViewPager: supplies its view, tab title and an onShow hook.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager;

import android.app.Activity;
import android.view.View;

public abstract class CouponPage {
	public CouponPage(Activity activity) {
	}
	
	public abstract View getView();
	
	public abstract String getTitle();

	public abstract void onShow();
}
