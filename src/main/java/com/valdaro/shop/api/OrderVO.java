/*
 * Models one order: its number, status, store, item lines, totals and the time of each stage.
 * Status values come from the nested enum. The four Date fields record adding, paying, shipping
 * and receiving, and nothing in the class checks that they are set in that sequence or that they
 * match the status.
 */
package com.valdaro.shop.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 订单
public class OrderVO {
	
	/**
	 * ordinal() follows declaration order, with canceled as 0 and completed as 4, so inserting or
	 * moving a constant shifts every ordinal after it.
	 */
	public static enum OrderStatus {
		canceled, unpaid, pendingReceive, pendingEvaluation, completed,
	};

	private Long id;
	
	private String order_number;

	/**
	 * Nothing here keeps totalCount or totalPrice in step with orderItems; the code that fills the
	 * order must set them.
	 */
	private Integer totalCount;
	
	private String totalPrice;
	
	private OrderStatus status;
//	(已取消 canceled,未付款 unpaid,待收货 pendingReceive,待评价pendingEvaluation,已完成 completed)
	
	private StoreVO store;//关联的商店

	private Date addTime;//添加时间
	private Date payTime;//支付时间
	private Date shipTime;//发货时间
	private Date receiveTime;//收货时间

	/**
	 * Starts as an empty list, so a new order has no lines, rather than null, until setOrderItems
	 * is called.
	 */
	private List<OrderItemVO> orderItems = new ArrayList<>();

	public Date getAddTime() {
		return addTime;
	}

	public Long getId() {
		return id;
	}

	public List<OrderItemVO> getOrderItems() {
		return orderItems;
	}

	public String getOrder_number() {
		return order_number;
	}

	public Date getPayTime() {
		return payTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public Date getShipTime() {
		return shipTime;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public StoreVO getStore() {
		return store;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrderItems(List<OrderItemVO> orderItems) {
		this.orderItems = orderItems;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setShipTime(Date shipTime) {
		this.shipTime = shipTime;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public void setStore(StoreVO store) {
		this.store = store;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
