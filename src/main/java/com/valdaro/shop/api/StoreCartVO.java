/*
 * Groups the cart lines of one store with their total, which is kept as text and not recomputed
 * from the lines.
 */
package com.valdaro.shop.api;

import java.util.ArrayList;
import java.util.List;

// 店铺下购物车项目
public class StoreCartVO {
	List<CartItemVO> cartItems = new ArrayList<>();
	private String totalPrice;// 格式化总价
	public List<CartItemVO> getCartItems() {
		return cartItems;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setCartItems(List<CartItemVO> cartItems) {
		this.cartItems = cartItems;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
