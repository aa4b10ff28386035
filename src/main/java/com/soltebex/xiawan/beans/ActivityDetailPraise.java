/*
 * Filled only by deserialization: with no setter, total stays 0 unless the reply supplies it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 赞/取消赞的结果
 * total is the game's like count after the change.
 */
public class ActivityDetailPraise implements Serializable {
	private static final long serialVersionUID = 1L;

	private int total;

	public int getTotal() {
		return total;
	}
}
