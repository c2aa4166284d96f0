/*
 * Filled only through setters. The address and each cart item carry just an id, so the order
 * refers to stored records by their ids.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

/**
 * 提交订单的请求体：收货地址和购物车项
 */
public class SubmitOrderBean {

    private AddressBean address;
    private List<CartItemsBean> cartItems;

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setCartItems(List<CartItemsBean> cartItems) {
        this.cartItems = cartItems;
    }

    public static class AddressBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One entry for each cart item being ordered; only its id is sent.
     */
    public static class CartItemsBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}
