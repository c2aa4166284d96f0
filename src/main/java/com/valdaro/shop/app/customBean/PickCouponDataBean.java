package com.valdaro.shop.app.customBean;

/**
 * Body of the pick-coupon request: {"coupon":{"id":N}}.
 */
public class PickCouponDataBean {

    private CouponBean coupon = new CouponBean();

    public void setId(Long id) {
        coupon.id = id;
    }

    public static class CouponBean {
        Long id;
    }
}
