/*
 * Callback that DataAdapterCouponView fires when scrolling nears the list's end.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon.listener;

public interface LoadMoreListener {
    /**
     * 监听回调状态
     */
    public void onLoadMore();

}
