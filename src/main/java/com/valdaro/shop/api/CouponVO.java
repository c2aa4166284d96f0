package com.valdaro.shop.api;

// 优惠券
public class CouponVO {
}
