/*
 * Read-only pair filled from the reply; both are plain strings with no setters and stay null when
 * the reply omits them.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 创建社团或更换社团码的返回数据
 * club_id is a String because it is handed on as a String extra.
 */
public class CodeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String club_id;

	public String getCode() {
		return code;
	}

	public String getClub_id() {
		return club_id;
	}
}
