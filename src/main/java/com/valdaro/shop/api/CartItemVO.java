/*
 * Describes one cart line: the goods it refers to, how many, a price already held as text, and the
 * chosen spec in both readable and id form.
 */
package com.valdaro.shop.api;

// 购物车项目
public class CartItemVO {
	private Long id;
	private GoodsVO goods;
	/**
	 * A wrapper type, so it is null until set; callers that read it as a number must allow for
	 * that.
	 */
	private Integer count;
	private String price;//格式化后的商品价格
	/**
	 * 商品规格信息
	 * 如163cm,L
	 */
	private String spec_info;
	private String spec_info_id;
	
	public Integer getCount() {
		return count;
	}
	public GoodsVO getGoods() {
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
	public String getSpec_info_id() {
		return spec_info_id;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void setGoods(GoodsVO goods) {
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
	public void setSpec_info_id(String spec_info_id) {
		this.spec_info_id = spec_info_id;
	}
}
