/*
 * A read-only floor record with an id, a name and the id of its linked goods class; nothing here
 * sets these fields.
 */
package com.valdaro.shop.api;

//首页楼层
public class FloorVO {
	private Long id;
	private String name;//楼层名称
	private Long goods_class_id;//楼层对应的商品分类

	public Long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public Long getGoods_class_id() {
		return goods_class_id;
	}
}
