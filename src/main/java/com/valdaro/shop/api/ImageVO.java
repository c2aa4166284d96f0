/*
 * A read-only image reference that holds only its address.
 */
package com.valdaro.shop.api;

//图片
public class ImageVO {
	private String url;//图片地址

	public String getUrl() {
		return url;
	}
}
