/*
 * One selectable value of a spec: a read-only id and display value.
 */
package com.valdaro.shop.api;

//规格的一个可选值
public class SpecPropertyVO {
	private String id;
	private String value;

	public String getId() {
		return id;
	}
	public String getValue() {
		return value;
	}
}
