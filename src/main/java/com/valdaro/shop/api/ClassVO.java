/*
 * Models a goods category as a tree node: each node keeps its parent id and a list of child nodes,
 * so a whole category tree can be carried as nested instances.
 */
package com.valdaro.shop.api;

import java.util.ArrayList;
import java.util.List;

// 商品分类
public class ClassVO {
	private Long id;
	private String name;//分类名称
	private Long parent_id;//父分类id
	private Long goodsType_id; //类型id
	/**
	 * Starts empty rather than null. The getter hands out this same list, so adding to the
	 * returned list changes this node, and setChildClasses replaces it outright, null included.
	 */
	private List<ClassVO>  childClasses = new ArrayList<ClassVO>();//子分类列表
	private boolean recommend;//是否推荐
	
	public List<ClassVO> getChildClasses() {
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
	public void setChildClasses(List<ClassVO> childClasses) {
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
