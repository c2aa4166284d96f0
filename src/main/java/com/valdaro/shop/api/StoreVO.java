/*
 * Holds store summary data: identity, logo, name, address, three rating scores, and counts of
 * goods and favourites, as used inside goods and order views.
 */
package com.valdaro.shop.api;

//店铺
public class StoreVO {
	private Long id;
	
	private ImageVO logo;//店铺logo
	
	private String name;
	
	private String address;
	
	/**
	 * The three ratings are primitive doubles with no range enforced, so an unset rating reads 0.0
	 * and cannot be told apart from a real zero.
	 */
	private double description_evaluate;//描述评分
	private double service_evaluate;//售后评分
	private double ship_evaluate;//配送评分
	/**
	 * The two counts are Integer, so unlike the ratings they stay null until set.
	 */
	private Integer goodsCount;// 商品数量
	private Integer favoriteCount;//收藏数量
	
	public String getAddress() {
		return address;
	}
	public double getDescription_evaluate() {
		return description_evaluate;
	}
	public Integer getFavoriteCount() {
		return favoriteCount;
	}
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public Long getId() {
		return id;
	}
	public ImageVO getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public double getService_evaluate() {
		return service_evaluate;
	}
	public double getShip_evaluate() {
		return ship_evaluate;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setDescription_evaluate(double description_evaluate) {
		this.description_evaluate = description_evaluate;
	}
	public void setFavoriteCount(Integer favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setLogo(ImageVO logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setService_evaluate(double service_evaluate) {
		this.service_evaluate = service_evaluate;
	}
	public void setShip_evaluate(double ship_evaluate) {
		this.ship_evaluate = ship_evaluate;
	}
}
