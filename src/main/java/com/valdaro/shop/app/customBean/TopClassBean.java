/*
 * Holds one top node of the class tree with a recommend flag, ids, a name and its middle-level
 * children.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

/**
 * Top of a three-level class tree: TopClassBean holds MidClassBean children, and MidClassBean holds LeafClassBean
 * children.
 */
public class TopClassBean {

    boolean recommend;
    Long id;
    Long goodsType_id;
    /**
     * A boxed Long, so it stays null when not set.
     */
    Long parent_id;
    String name;
    /**
     * Public and also backed by a getter and setter, so code may read or replace the list
     * directly; it is null until set, and the getter returns this same list.
     */
    public List<MidClassBean> childClasses;

    public List<MidClassBean> getChildClasses() {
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

    public void setChildClasses(List<MidClassBean> childClasses) {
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
