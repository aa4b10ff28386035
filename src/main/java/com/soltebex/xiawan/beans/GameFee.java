/*
 * One fee option: name, amount, cap and description have setters so an editor can build options
 * locally, while id and uids only ever come from the reply.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 活动的一个收费项 (an item of grade_list)
 * fee is in whole yuan; limit 0 means no cap; uids is how many have taken it. id is sent back as
 * sub_id.
 */
public class GameFee implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String fee_name;
	/**
	 * Whole yuan, whereas GameInfo amount and fee_total are fen: a fee of 30 here matches 3000
	 * there.
	 */
	private int fee;
	private int limit;
	private String desc;
	private int uids;

	public String getId() {
		return id;
	}

	public String getFee_name() {
		return fee_name;
	}

	public void setFee_name(String fee_name) {
		this.fee_name = fee_name;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getUids() {
		return uids;
	}
}
