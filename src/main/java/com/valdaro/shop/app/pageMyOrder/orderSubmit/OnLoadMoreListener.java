/*
 * Callback the adapter runs when scrolling nears the list's end.
 */
package com.valdaro.shop.app.pageMyOrder.orderSubmit;

public interface OnLoadMoreListener {
    void onLoadMore();
}
