/*
 * Records one goods line inside an order as flat fields: goods id, name, price as text, image,
 * spec text and spec id, and the quantity. It holds no reference to a goods object.
 */
package com.valdaro.shop.api;

public class OrderItemVO {
	private Long id;
    private Long goods_id;
    private String goods_name;
    /**
     * Kept as text, so totals cannot be summed from it without parsing.
     */
    private String goods_price;
    private String spec_info;
    private String spec_info_id;
    private String goods_img_url;
    /**
     * A primitive int, so it reads as 0 when never set, whereas the cart line uses a nullable
     * Integer for its count.
     */
    private int count;
	public int getCount() {
		return count;
	}
	public Long getGoods_id() {
		return goods_id;
	}
	public String getGoods_img_url() {
		return goods_img_url;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public Long getId() {
		return id;
	}
	public String getSpec_info() {
		return spec_info;
	}
	public String getSpec_info_id() {
		return spec_info_id;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setGoods_id(Long goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_img_url(String goods_img_url) {
		this.goods_img_url = goods_img_url;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setSpec_info(String spec_info) {
		this.spec_info = spec_info;
	}
	public void setSpec_info_id(String spec_info_id) {
		this.spec_info_id = spec_info_id;
	}
}
