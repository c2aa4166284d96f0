/*
 * Pairs a CouponBean with an id, an sn text and an int status for one held coupon.
 */
package com.valdaro.shop.app.customBean;

public class MyCouponBean {

    Long id;
    String sn;
    CouponBean coupon;
    /**
     * Defaults to 0 when not set, while id and coupon stay null.
     */
    int status;

    public CouponBean getCoupon() {
        return coupon;
    }

    public Long getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
