package com.valdaro.shop.app.pageShopCar.coupon;

/**
 * Receives the disabled state of the pick control and the code and message returned for a pick.
 */
public interface CouponCallback {
    void onPickStateChanged(boolean disabled);

    void onPickResult(String code, String message);
}
