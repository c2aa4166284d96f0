/*
 * Abstract tab page for the goods search pager that supplies its view, tab title and selection
 * callback; the activity argument is not used here.
 */
package com.valdaro.shop.app.pageGoodSearch.goodSearchView;

import android.app.Activity;
import android.view.View;

/**
 * 商品搜索分页：提供视图、标题和选中回调
 */
public abstract class GoodSearchPage {

    public GoodSearchPage(Activity activity) {
    }

    public  abstract View getView();

    public abstract String getTitle();

    public abstract void onPageSelected();
}
