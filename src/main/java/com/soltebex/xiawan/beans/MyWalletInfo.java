/*
 * Read-only wallet snapshot: a balance plus one inner list of steps per withdrawal. Example: a
 * balance of 12345 is 123.45 yuan.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包
 * balance is in fen (cents). history holds one list of progress steps per withdrawal.
 */
public class MyWalletInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int balance;
	private List<List<DrawCashHistory>> history;

	public int getBalance() {
		return balance;
	}

	public List<List<DrawCashHistory>> getHistory() {
		return history;
	}
}
