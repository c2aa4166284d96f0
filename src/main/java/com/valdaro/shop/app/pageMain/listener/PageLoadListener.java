package com.valdaro.shop.app.pageMain.listener;

import com.valdaro.shop.app.pageMain.data.Callback;
import com.valdaro.shop.app.pageMain.model.GoodsGroup;
import com.valdaro.shop.app.pageMain.model.GoodsPage;

/**
 * Data source of the home feed: the top block of a page, and a range of goods rows of a type.
 */
public interface PageLoadListener {
    void loadPage(Callback<GoodsPage> callback, int page);

    void loadPageRange(Callback<GoodsGroup> callback, int type, int page, int pageSize);
}
