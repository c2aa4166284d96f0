/*
 * Pairs a list of CartItemBean entries with a total price held as a string. The total is set on
 * its own and is never computed from the items here.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class StoreCartBean {
    private List<CartItemBean> cartItems;
    private String totalPrice;

    public void setCartItems(List<CartItemBean> cartItems) {
        this.cartItems = cartItems;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<CartItemBean> getCartItems() {
        return cartItems;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
