/*
 * Extends the goods summary with what a detail page needs: a mobile detail link, a click count,
 * and three lists for photos, specs and per-spec inventory, each starting empty.
 */
package com.valdaro.shop.api;

import java.util.ArrayList;
import java.util.List;

// 商品详情/商品
public class GoodsDetailsVO extends GoodsVO{
	private String mobile_details_url;//商品详情移动版链接
	private Long clicks;//点击次数
	/**
	 * The three lists are package-private, so classes in this package can reach them directly as
	 * well as through the getters. The getters return the live lists, not copies.
	 */
	List<ImageVO> photos = new ArrayList<>();//商品图片
	List<SpecVO> specs = new ArrayList<>();//规格列表
	List<InventoryDetailsVO> inventoryDetails = new ArrayList<>();//规格库存明细
	public Long getClicks() {
		return clicks;
	}
	public List<InventoryDetailsVO> getInventoryDetails() {
		return inventoryDetails;
	}
	public String getMobile_details_url() {
		return mobile_details_url;
	}
	public List<ImageVO> getPhotos() {
		return photos;
	}
	public List<SpecVO> getSpecs() {
		return specs;
	}
	public void setClicks(Long clicks) {
		this.clicks = clicks;
	}
	public void setInventoryDetails(List<InventoryDetailsVO> inventoryDetails) {
		this.inventoryDetails = inventoryDetails;
	}
	public void setMobile_details_url(String mobile_details_url) {
		this.mobile_details_url = mobile_details_url;
	}
	public void setPhotos(List<ImageVO> photos) {
		this.photos = photos;
	}
	public void setSpecs(List<SpecVO> specs) {
		this.specs = specs;
	}
	
	
}
