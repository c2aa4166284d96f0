/*
 * Carries one delivery address as a plain bean: an area object plus free-text detail, contact and
 * postal fields. Each field is read and written only through its getter and setter, and no value
 * is checked.
 */
package com.valdaro.shop.api;

// 收货地址
public class AddressVO {
	private Long id;
	private AreaVO area;
	private String details;//详细地址
	private String mobile;//手机号
	private String recipient;//收货人名称
	private String zip;//邮编
	/**
	 * A primitive, so a new instance is not the default address (false) and the flag can never be
	 * null, unlike the other fields.
	 */
	private boolean defFlag;//默认地址
	
	public AreaVO getArea() {
		return area;
	}
	public String getDetails() {
		return details;
	}
	public Long getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRecipient() {
		return recipient;
	}
	public String getZip() {
		return zip;
	}
	public boolean isDefFlag() {
		return defFlag;
	}
	public void setArea(AreaVO area) {
		this.area = area;
	}
	public void setDefFlag(boolean defFlag) {
		this.defFlag = defFlag;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
}
