package com.valdaro.shop.api;

//规格库存明细：一种规格组合的价格和库存
public class InventoryDetailsVO {
	/**
	 * Property ids of the combination, each followed by "_", in the order of the specs.
	 */
	private String spec_property_ids;
	private String price;
	private int count;

	public String getSpec_property_ids() {
		return spec_property_ids;
	}
	public String getPrice() {
		return price;
	}
	public int getCount() {
		return count;
	}
}
