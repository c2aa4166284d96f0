/*
 * Holds the summary of one goods item: id, name, image, sale and original price, sales, stock and
 * a store reference. The detail view extends it, and cart lines hold it as a field.
 */
package com.valdaro.shop.api;

import java.math.BigDecimal;

public class GoodsVO {
	private Long id;
	/**
	 * Prices are BigDecimal here, while cart and order views carry prices as strings. No rule here
	 * ties price to originalPrice.
	 */
	private BigDecimal price;//售价
	private BigDecimal originalPrice;//原价
	
	private Long sales;//销量
	private String name;
	private String img_url;
	/**
	 * A primitive int, so unset stock reads as 0, not null.
	 */
	private int inventory;// 库存
	
	private StoreVO store;//这里只需要店铺简单信息,如名称,logo,id,评分,地址,商品数量,收藏数量.具体见VO
	public Long getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
	public int getInventory() {
		return inventory;
	}
	public String getName() {
		return name;
	}
	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public Long getSales() {
		return sales;
	}
	
	public StoreVO getStore() {
		return store;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public void setSales(Long sales) {
		this.sales = sales;
	}
	public void setStore(StoreVO store) {
		this.store = store;
	}
}
