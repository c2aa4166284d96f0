/*
 * Holds one advertisement entry as a plain bean: an id, an image address, a target address, a
 * placeholder colour and an extension string, all stored and returned unchanged.
 */
package com.valdaro.shop.api;

// 广告
public class AdvertisementVO {
	private Long id;
	private String img_url;//广告图片url
	private String url;//目标url
	private String bg_color;//广告图片占位背景色
	/**
	 * Free-form string; nothing here parses or checks its content.
	 */
	private String ext;//扩展字段
	public String getBg_color() {
		return bg_color;
	}
	public String getExt() {
		return ext;
	}
	public Long getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getUrl() {
		return url;
	}
	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
