/*
 * Carries a single order string through one getter and one setter.
 */
package com.valdaro.shop.app.customBean;

public class AlipaySignBean {

    String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
