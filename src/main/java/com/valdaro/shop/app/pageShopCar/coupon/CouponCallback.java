package com.valdaro.shop.app.pageShopCar.coupon;

/**
 * Receives whether every cart line is selected, and the count and money of the selected lines.
 */
public interface CouponCallback {
    void onPickStateChanged(boolean allSelected);

    void onPickResult(String goodsCount, String moneyAmount);
}
