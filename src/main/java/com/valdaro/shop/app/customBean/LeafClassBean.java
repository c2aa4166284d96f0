package com.valdaro.shop.app.customBean;

/**
 * Leaf level of the class tree: the same fields as TopClassBean and MidClassBean, but with no child list.
 */
public class LeafClassBean {
    boolean recommend;
    Long id;
    Long goodsType_id;
    /**
     * Should match the id of the MidClassBean parent that lists this node among its children.
     */
    Long parent_id;
    String name;

    public Long getGoodsType_id() {
        return goodsType_id;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setGoodsType_id(Long goodsType_id) {
        this.goodsType_id = goodsType_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
