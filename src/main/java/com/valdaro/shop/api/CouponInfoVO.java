/*
 * Ties one issued coupon, identified by its own id and serial string, to the coupon definition and
 * to the member who holds it.
 */
package com.valdaro.shop.api;

// 优惠券信息
public class CouponInfoVO {
	private CouponVO coupon;

	private Long id;

	private String sn;//优惠券sn

	/**
	 * An Integer with no range check here, so it is null until set and any number is accepted.
	 */
	private Integer status;//状态
	
	private UserProfileVO user;//会员信息

	public CouponVO getCoupon() {
		return coupon;
	}

	public Long getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public Integer getStatus() {
		return status;
	}

	public UserProfileVO getUser() {
		return user;
	}

	public void setCoupon(CouponVO coupon) {
		this.coupon = coupon;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUser(UserProfileVO user) {
		this.user = user;
	}
	
}
