/*
 * Drives the home screen's loading. Each load method shows loading on the view and asks a
 * PageLoadListener for data. The callback then routes back as hide-loading when there is no
 * network, showBanners or showGoodsPage on success, and showError on failure.
 */
package com.valdaro.shop.app.pageMain.data;

import com.valdaro.shop.app.pageMain.listener.PageLoadListener;
import com.valdaro.shop.app.pageMain.model.GoodsGroup;
import com.valdaro.shop.app.pageMain.model.GoodsPage;
import com.valdaro.shop.app.pageMain.repository.HomeRepository;
import com.valdaro.shop.app.pageMain.ui.contract.HomeContract;

/**
 * Links HomeContract.View to a PageLoadListener; attachView must run before either load method,
 * or the fields are still null.
 */
public class HomePresenter {
    private PageLoadListener dataSource;

    private HomeContract.View view;

    public void loadBanners(final int page) {
        view.showLoading();
        // With HomeRepository, page 1 is answered synchronously, so showBanners runs before
        // loadBanners returns.
        dataSource.loadPage(new Callback<GoodsPage>() {
            @Override
            public void onNoNetwork() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(GoodsPage data) {
                view.showBanners(data);
            }

            @Override
            public void onError(String error, String message) {
                // Only the message reaches the view; the error code is dropped here.
                view.showError(message);
            }
        }, page);
    }

    public void loadGoods(final int type, final int page, final int pageSize) {
        view.showLoading();
        dataSource.loadPageRange(new Callback<GoodsGroup>() {
            @Override
            public void onNoNetwork() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(GoodsGroup data) {
                view.showGoodsPage(data);
            }

            @Override
            public void onError(String error, String message) {
                view.showError(message);
            }
        }, type, page, pageSize);
    }

    public void attachView(HomeContract.View view) {
        // Each attach replaces the data source with a fresh HomeRepository.
        this.dataSource = new HomeRepository();
        this.view = view;
        // Both fields are set before refresh, so a load started from it finds them ready.
        this.view.refresh();
    }
}
