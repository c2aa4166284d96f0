package com.valdaro.shop.api;

import java.util.Date;

//会员信息
public class UserProfileVO {
	/**
	 * Every field is an object, so a fresh instance with one field set serializes to just that
	 * field: Gson leaves out the nulls.
	 */
	private String userName;//用户名
	private ImageVO image;//头像
	private String telephone;
	private String qq;
	private String trueName;//真实姓名
	private String address;//详细地址
	private String sex;// "M" 男 "F" 女
	private Date birthday;
	private AreaVO area;//所在地区

	public String getUserName() {
		return userName;
	}
	public ImageVO getImage() {
		return image;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getQq() {
		return qq;
	}
	public String getTrueName() {
		return trueName;
	}
	public String getAddress() {
		return address;
	}
	public String getSex() {
		return sex;
	}
	public Date getBirthday() {
		return birthday;
	}
	public AreaVO getArea() {
		return area;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setArea(AreaVO area) {
		this.area = area;
	}
}
