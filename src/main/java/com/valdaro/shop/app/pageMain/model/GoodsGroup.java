package com.valdaro.shop.app.pageMain.model;

import java.util.List;

/**
 * One page of home feed goods rows; count is the number of pages.
 */
public class GoodsGroup {
    private String name;
    private int count;
    private List<GoodsItem> items;

    public List<GoodsItem> getItems() {
        return items;
    }

    public void setItems(List<GoodsItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
