/*
 * Serializable profile of one user as read from the server and kept in the app cache, with a
 * getter and setter for nearly every field. truename and notgo_reason have getters only.
 * isAuthSucceed is the only derived value.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户
 * user_type 3 is an organisation account. sex: 0 unset, 1 male, 2 female. school_id is a numeric
 * String, "0" or empty when no school is set. auth_status (identity check): 0 none, 1 passed,
 * 2 failed (notgo_reason says why), 3 submitted. verify is the session token and user_pass the
 * stored password, both used to renew the session.
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The server's user id; AccountManager passes it, with user_type, to open the user's page.
	 */
	private int id;
	private int user_type;
	private String user_nickname;
	private String avatar;
	private int sex;
	private String user_mobile;
	private String user_email;
	/**
	 * Kept as a String, so a numeric check must handle the empty and "0" cases before parsing, and
	 * comparison must use equals.
	 */
	private String school_id;
	private String school_name;
	private String birthday;
	private String hometown;
	private int auth_status;
	private String truename;
	private String notgo_reason;
	private String verify;
	private String user_pass;
	private String last_login_time;
	/**
	 * Neither tag list has an initializer, so either may be null. Entries compare by id, as
	 * TagBean equality does.
	 */
	private ArrayList<TagBean> interest_list;
	private ArrayList<TagBean> trend_list;

	public int getId() {
		return id;
	}

	/**
	 * The setters only assign; none checks ranges such as sex 0 to 2 or auth_status 0 to 3.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public int getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public String getTruename() {
		return truename;
	}

	public String getNotgo_reason() {
		return notgo_reason;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getUser_pass() {
		return user_pass;
	}

	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public ArrayList<TagBean> getInterest_list() {
		return interest_list;
	}

	public void setInterest_list(ArrayList<TagBean> interest_list) {
		this.interest_list = interest_list;
	}

	public ArrayList<TagBean> getTrend_list() {
		return trend_list;
	}

	public void setTrend_list(ArrayList<TagBean> trend_list) {
		this.trend_list = trend_list;
	}

	/**
	 * True only for auth_status 1. For example, 3 (submitted, not yet checked) gives false, as do
	 * 0 and 2.
	 */
	public boolean isAuthSucceed() {
		return auth_status == 1;
	}
}
