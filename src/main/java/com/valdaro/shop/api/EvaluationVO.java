/*
 * Holds one review as shown to readers: who wrote it (id, name, picture), when it was written, the
 * review text and the goods spec it concerns.
 */
package com.valdaro.shop.api;

import java.util.Date;

// 评价
 public class EvaluationVO {
	private Long evaluate_user_id;

	private ImageVO evaluate_user_image;

	/**
	 * java.util.Date is mutable and the getter returns this same instance, so changing the
	 * returned object also changes the stored time.
	 */
	private Date evaluate_time;

	private String evaluate_user_name;

	private String evaluate_info;

	/**
	 * Stored as plain text; nothing ties it to a spec id.
	 */
	private String goods_spec;

	public String getEvaluate_info() {
		return evaluate_info;
	}

	public Date getEvaluate_time() {
		return evaluate_time;
	}

	public Long getEvaluate_user_id() {
		return evaluate_user_id;
	}

	public ImageVO getEvaluate_user_image() {
		return evaluate_user_image;
	}

	public String getEvaluate_user_name() {
		return evaluate_user_name;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setEvaluate_info(String evaluate_info) {
		this.evaluate_info = evaluate_info;
	}

	public void setEvaluate_time(Date evaluate_time) {
		this.evaluate_time = evaluate_time;
	}

	public void setEvaluate_user_id(Long evaluate_user_id) {
		this.evaluate_user_id = evaluate_user_id;
	}

	public void setEvaluate_user_image(ImageVO evaluate_user_image) {
		this.evaluate_user_image = evaluate_user_image;
	}

	public void setEvaluate_user_name(String evaluate_user_name) {
		this.evaluate_user_name = evaluate_user_name;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}
}
