/*
 * Holds an order number and a status string, filled reflectively because it has only getters.
 */
package com.galvalor.bean;

import com.google.gson.annotations.Expose;

/** 订单：订单号与状态（submit/success/cancel） */
public class OrderBean {

	/**
	 * Under Gson's default naming the field name is the JSON key, so renaming order_num changes
	 * which key is read.
	 */
	@Expose
	private String order_num;
	@Expose
	private String status;

	public String getOrder_num() {
		return order_num;
	}

	public String getStatus() {
		return status;
	}
}
