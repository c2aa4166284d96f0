/*
 * Records one cart line: the goods it refers to, how many there are, a price kept as text and a
 * spec text.
 */
package com.valdaro.shop.app.customBean;

/**
 * Des:购物车物品bean类
 */

public class CartItemBean {

    /**
     * A boxed Long, so it is null until set; count defaults to 0.
     */
    private Long id;
    private GoodBean goods;
    private int count;
    /**
     * Kept as a String, so any arithmetic needs the caller to parse it first.
     */
    private String price;
    private String spec_info;

    public int getCount() {
        return count;
    }

    public GoodBean getGoods() {
        return goods;
    }

    public Long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoods(GoodBean goods) {
        this.goods = goods;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpec_info(String spec_info) {
        this.spec_info = spec_info;
    }
}
