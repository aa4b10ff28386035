/*
 * Serializable holder for the data a withdrawal screen requests: an auth status, a balance, a real
 * name, a key string and an auth time string, each with a getter and setter that only reads or
 * writes it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 提现界面请求数据
 */
public class DrawReqBean implements Serializable{
	/**
	 * Explicit serialVersionUID pins the serialized version independent of field changes.
	 */
	private static final long serialVersionUID = -8611902789317060433L;

	private int auth_status;
	/**
	 * Balance is a raw int, not checked for sign or range.
	 */
	private int balance;
	private String realname;
	/**
	 * Held as a plain string and returned exactly as set.
	 */
	private String private_key;
	private String oauth_time;
	
	
	public int getAuth_status() {
		return auth_status;
	}

	
	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	
	public int getBalance() {
		return balance;
	}
	
	
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	
	public String getRealname() {
		return realname;
	}
	
	
	public void setRealname(String realname) {
		this.realname = realname;
	}
	
	
	public String getPrivate_key() {
		return private_key;
	}
	
	
	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}
	
	
	public String getOauth_time() {
		return oauth_time;
	}
	
	
	public void setOauth_time(String oauth_time) {
		this.oauth_time = oauth_time;
	}
}
