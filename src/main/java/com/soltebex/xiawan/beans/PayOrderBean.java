/*
 * Read-only wrapper around the order string; nothing here parses or checks it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 支付宝/微信支付下单返回的订单信息
 * order is handed to the payment SDK as it is.
 */
public class PayOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String order;

	public String getOrder() {
		return order;
	}
}
