/*
 * Groups an order with its delivery address and shipping record in one object. No link between the
 * three is enforced, and any of them may be null.
 */
package com.valdaro.shop.api;

// 订单详情
public class OrderDetailsVO {
	private OrderVO order;
	
	private AddressVO address;
	
	private ShippingVO shipping;

	public AddressVO getAddress() {
		return address;
	}

	public OrderVO getOrder() {
		return order;
	}

	public ShippingVO getShipping() {
		return shipping;
	}

	public void setAddress(AddressVO address) {
		this.address = address;
	}

	public void setOrder(OrderVO order) {
		this.order = order;
	}

	public void setShipping(ShippingVO shipping) {
		this.shipping = shipping;
	}
	

}
