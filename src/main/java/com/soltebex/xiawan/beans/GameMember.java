/*
 * Read-only record of one signed-up member as deserialized; uid stays text, custom stays undecoded
 * JSON and sex stays a raw int, with no conversion here.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 活动报名成员
 * uid is a numeric String. sex: 0 none, 1 male, otherwise female. sub_name/sub_fee are the
 * chosen fee option (yuan). custom is a JSON array text of {name, value}.
 */
public class GameMember implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private int user_type;
	private String nickname;
	private String avatar;
	private String mobile;
	private int sex;
	private String department;
	private String sub_name;
	/**
	 * Whole yuan, like GameFee.fee: 30 means 30 yuan, not 30 fen.
	 */
	private int sub_fee;
	private String custom;

	public String getUid() {
		return uid;
	}

	public int getUser_type() {
		return user_type;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public int getSex() {
		return sex;
	}

	public String getDepartment() {
		return department;
	}

	public String getSub_name() {
		return sub_name;
	}

	public int getSub_fee() {
		return sub_fee;
	}

	public String getCustom() {
		return custom;
	}
}
