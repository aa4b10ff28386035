/*
 * Carries the subset of a game that list rows show. Every stored field has a setter so a converter
 * can copy values in one by one. school_id, iscrowdfunding and issubscription can be set but have
 * no plain getter. The only derived value is isSubscription.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 活动列表里的活动 (GameUtils.toGameBrief makes one from a GameInfo)
 * status and the time strings are read as in GameInfo. iscrowdfunding and issubscription are
 * 1 for yes. Unlike GameInfo, read_number and like_count are ints here.
 */
public class GameBrief implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A String id, as in GameInfo, so it copies across without conversion.
	 */
	private String game_id;
	private String game_name;
	private int type;
	private int status;
	/**
	 * Both times stay raw strings; nothing here parses or validates them.
	 */
	private String begin_time;
	private String end_time;
	private String desc_pic;
	private int school_id;
	private String school_name;
	private int iscrowdfunding;
	private int issubscription;
	private int members_count;
	/**
	 * A converter from GameInfo has to turn its numeric Strings into these ints, e.g. "1024" into
	 * 1024.
	 */
	private int read_number;
	private int like_count;

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDesc_pic() {
		return desc_pic;
	}

	public void setDesc_pic(String desc_pic) {
		this.desc_pic = desc_pic;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setIscrowdfunding(int iscrowdfunding) {
		this.iscrowdfunding = iscrowdfunding;
	}

	public void setIssubscription(int issubscription) {
		this.issubscription = issubscription;
	}

	public int getMembers_count() {
		return members_count;
	}

	public void setMembers_count(int members_count) {
		this.members_count = members_count;
	}

	public int getRead_number() {
		return read_number;
	}

	public void setRead_number(int read_number) {
		this.read_number = read_number;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	/**
	 * Only exactly 1 counts: 1 gives true, while 0, 2 or any other value gives false.
	 */
	public boolean isSubscription() {
		return issubscription == 1;
	}
}
