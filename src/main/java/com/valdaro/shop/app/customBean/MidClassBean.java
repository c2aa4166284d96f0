/*
 * Holds one middle node of the class tree: a recommend flag, ids, a name and the list of leaf
 * nodes under it.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

/**
 * Middle level of the class tree, between TopClassBean and LeafClassBean.
 */
public class MidClassBean {
    boolean recommend;
    Long id;
    Long goodsType_id;
    /**
     * A plain stored value; nothing in this class checks it against a TopClassBean id.
     */
    Long parent_id;
    String name;
    /**
     * Package-private, unlike the public field in TopClassBean; null until set.
     */
    List<LeafClassBean> childClasses;

    /**
     * Returns the stored list itself, so edits made through it change this node's children.
     */
    public List<LeafClassBean> getChildClasses() {
        return childClasses;
    }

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

    public void setChildClasses(List<LeafClassBean> childClasses) {
        this.childClasses = childClasses;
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
