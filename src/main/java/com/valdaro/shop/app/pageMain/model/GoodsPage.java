package com.valdaro.shop.app.pageMain.model;

import java.util.List;

/**
 * Top block of the home feed: promotion labels, goods and the hot rows (the carousel row).
 */
public class GoodsPage {
    private List<Label> promoList;
    private List<GoodsItem> goodsList;
    private List<GoodsItem> hotList;

    public List<Label> getPromoList() {
        return promoList;
    }

    public void setPromoList(List<Label> promoList) {
        this.promoList = promoList;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsItem> getHotList() {
        return hotList;
    }

    public void setHotList(List<GoodsItem> hotList) {
        this.hotList = hotList;
    }

    /**
     * A promotion label; name is its image url.
     */
    public static class Label {
        private int id;
        private String name;

        public Label(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
