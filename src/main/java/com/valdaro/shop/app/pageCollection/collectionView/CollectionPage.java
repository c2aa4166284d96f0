/*
 * Base type for one page of CollectionViewPager, giving its view, its tab title and a hook for
 * when it is shown.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.app.Activity;
import android.view.View;

public abstract class CollectionPage {
    public CollectionPage(Activity activity) {
    }

    public abstract View getPageView();

    public abstract String getTitle();

    public abstract void onPageShown();
}
