/*
 * Pairs one withdrawal's progress steps with a mutable open flag, so each record can be expanded
 * or collapsed on its own; a new record starts closed, with a null list until setList is called.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 一次提现的进度列表，open 表示列表是否展开
 */
public class DrawCashRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<DrawCashHistory> list;
	private boolean open;

	public List<DrawCashHistory> getList() {
		return list;
	}

	public void setList(List<DrawCashHistory> list) {
		this.list = list;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
