/*
 * Carries one delivery record: tracking code, delivery type and carrier, the dispatch time, and
 * the invoice type and number, all stored as given.
 */
package com.valdaro.shop.api;

import java.util.Date;

// 发货单
public class ShippingVO {
	private String shipCode;// 发货单号
	private String shipType;// 发货类型
	private String shipCompany;// 物流公司
	/**
	 * This is separate from OrderVO's shipTime and nothing copies one into the other, so both must
	 * be set when they should agree.
	 */
	private Date shipTime;
	private String invoiceType;// 发票类型
	private String invoice;// 发票号

	public String getInvoice() {
		return invoice;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getShipCode() {
		return shipCode;
	}

	public String getShipCompany() {
		return shipCompany;
	}

	public Date getShipTime() {
		return shipTime;
	}

	public String getShipType() {
		return shipType;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	public void setShipCompany(String shipCompany) {
		this.shipCompany = shipCompany;
	}

	public void setShipTime(Date shipTime) {
		this.shipTime = shipTime;
	}

	public void setShipType(String shipType) {
		this.shipType = shipType;
	}
}
