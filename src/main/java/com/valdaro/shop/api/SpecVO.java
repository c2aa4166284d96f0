/*
 * A goods spec with its name and its selectable values.
 */
package com.valdaro.shop.api;

import java.util.ArrayList;
import java.util.List;

//商品规格（如颜色），及其可选值
public class SpecVO {
	private String name;
	/**
	 * Initialised empty, so the getter returns a list rather than null when no values are set, and
	 * callers can iterate over it at once.
	 */
	private List<SpecPropertyVO> properties = new ArrayList<>();

	public String getName() {
		return name;
	}
	public List<SpecPropertyVO> getProperties() {
		return properties;
	}
}
