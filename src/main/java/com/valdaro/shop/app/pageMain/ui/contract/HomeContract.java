/*
 * Screen-side contract for HomePresenter: banners, a goods page, loading state and error messages,
 * plus the refresh it inherits from ViewRefresher.
 */
package com.valdaro.shop.app.pageMain.ui.contract;

import com.valdaro.shop.app.pageMain.refresh.ViewRefresher;
import com.valdaro.shop.app.pageMain.model.GoodsGroup;
import com.valdaro.shop.app.pageMain.model.GoodsPage;

public interface HomeContract {

    interface View extends ViewRefresher {

        void showBanners(GoodsPage data);

        void showGoodsPage(GoodsGroup item);

        void showLoading();

        void hideLoading();

        void showError(String msg);
    }

}
