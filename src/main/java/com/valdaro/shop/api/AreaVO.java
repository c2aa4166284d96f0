/*
 * An area node linked to its parent area; following getParent upward gives the chain of enclosing
 * areas, ending where the parent is null.
 */
package com.valdaro.shop.api;

// 地区(省/市/区)
public class AreaVO {
	private Long id;
	private String name;// 地区名称
	/**
	 * Holds the whole parent object rather than its id, so a nested area brings its full chain of
	 * ancestors with it.
	 */
	private AreaVO parent;// 上级地区

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public AreaVO getParent() {
		return parent;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(AreaVO parent) {
		this.parent = parent;
	}
}
