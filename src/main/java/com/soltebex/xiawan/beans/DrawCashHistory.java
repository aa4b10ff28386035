/*
 * Serializable record of one cash withdrawal entry: an id, an amount, a creation time string, an
 * operation type and a note, each with a plain getter and setter.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 提现进度
 */
public class DrawCashHistory implements Serializable {

	/**
	 * Explicit serialVersionUID pins the serialized form's version instead of letting Java compute
	 * it from the class shape.
	 */
	private static final long serialVersionUID = 5787520180625767473L;

	private String id;
	/**
	 * Amount is an int with no unit conversion here; callers format it for display.
	 */
	private int out_balance;
	private String create_time;
	private int operation_type;
	private String mark;
	
	
	public String getId() {
		return id;
	}
	
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public int getOut_balance() {
		return out_balance;
	}
	
	
	public void setOut_balance(int out_balance) {
		this.out_balance = out_balance;
	}
	
	
	public String getCreate_time() {
		return create_time;
	}
	
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	
	public int getOperation_type() {
		return operation_type;
	}

	
	public void setOperation_type(int operation_type) {
		this.operation_type = operation_type;
	}

	
	public String getMark() {
		return mark;
	}

	
	public void setMark(String mark) {
		this.mark = mark;
	}
}
