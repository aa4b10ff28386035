/*
 * Read-only club record for the user's own clubs, except that desc and unique_code have setters so
 * a local edit or a new code can be stored. Unlike ClubBean it overrides neither equals nor
 * hashCode, so two copies of one club are equal only if they are the same object.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 我的社团
 * club_id and create_uid are numeric Strings (ClubDetail holds them as ints). desc is HTML.
 */
public class MyClubBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String club_id;
	private String name;
	private String logo;
	private String desc;
	/**
	 * status and relation stay raw ints; nothing here maps them to names.
	 */
	private int status;
	private String school_name;
	private String unique_code;
	private String create_uid;
	private int relation;
	/**
	 * Admin contact details, each null when the reply omits it; none has a setter.
	 */
	private String admin_name;
	private String admin_phone;
	private String admin_qq;
	private String admin_email;

	/**
	 * Returns the id as text, e.g. "42", where ClubBean would give the int 42.
	 */
	public String getClub_id() {
		return club_id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getStatus() {
		return status;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getUnique_code() {
		return unique_code;
	}

	public void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}

	public String getCreate_uid() {
		return create_uid;
	}

	public int getRelation() {
		return relation;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public String getAdmin_phone() {
		return admin_phone;
	}

	public String getAdmin_qq() {
		return admin_qq;
	}

	public String getAdmin_email() {
		return admin_email;
	}
}
