/*
 * Serializable data holder for a club's details: its id, claim status, logo, name, description,
 * admin contact fields, creator id, a unique code, school name and id, and status. Four public int
 * constants numbered 0 to 3 name auth states, but no method here compares any field with them.
 * Every field has a plain getter and setter that neither validates nor converts.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 社团详情Bean
 */
public class ClubDetail implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values 0 to 3 in order; setClaim_status and setStatus accept any int, so callers that
	 * compare a field with these constants must handle values outside this range themselves.
	 */
	public static final int CLUB_AUTH_NONE = 0;
	public static final int CLUB_AUTH_ONGOING = 1;
	public static final int CLUB_AUTH_SUCCEED = 2;
	public static final int CLUB_AUTH_FAILED = 3;

	private int club_id;
	private int claim_status;
	private String logo;
	private String name;
	private String desc;
	private String admin_name;
	private String admin_phone;
	private String admin_qq;
	private String admin_email;
	private int create_uid;
	private String unique_code;

	private String school_name;
	/**
	 * school_id is a String while club_id and create_uid are ints, so code moving ids between this
	 * class and others must convert the type.
	 */
	private String school_id;

	/**
	 * Status is separate from claim_status; each holds whatever int was last set.
	 */
	private int status;


	public final int getClub_id() {
		return club_id;
	}

	public final void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public final String getLogo() {
		return logo;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getAdmin_name() {
		return admin_name;
	}

	public final void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public final String getAdmin_phone() {
		return admin_phone;
	}

	public final void setAdmin_phone(String admin_phone) {
		this.admin_phone = admin_phone;
	}

	public final String getAdmin_qq() {
		return admin_qq;
	}

	public final void setAdmin_qq(String admin_qq) {
		this.admin_qq = admin_qq;
	}

	public final String getAdmin_email() {
		return admin_email;
	}

	public final void setAdmin_email(String admin_email) {
		this.admin_email = admin_email;
	}

	public final int getCreate_uid() {
		return create_uid;
	}

	public final void setCreate_uid(int create_uid) {
		this.create_uid = create_uid;
	}

	public final String getUnique_code() {
		return unique_code;
	}

	public final void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}

	public final String getSchool_name() {
		return school_name;
	}

	public final void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public final String getSchool_id() {
		return school_id;
	}

	public final void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Claim status accessors sit last but behave like the rest: no check against the auth
	 * constants.
	 */
	public final int getClaim_status() {
		return claim_status;
	}

	public final void setClaim_status(int claim_status) {
		this.claim_status = claim_status;
	}
}
