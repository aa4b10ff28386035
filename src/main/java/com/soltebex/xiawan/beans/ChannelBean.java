/*
 * Serializable data holder for a topic, used for a channel or an event, with owner, city, school
 * and club ids, style, sort order, recommend flag, status, name, description and image link. Each
 * private field has a final getter and setter that only reads or writes it, with no checks. Unset
 * numbers read 0 and unset strings read null.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
* 频道或活动的 Bean
*/
public class ChannelBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form matching across field changes instead of
	 * letting Java derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All related ids are ints, so 0 is what an id reads as when it was never set.
	 */
	private int topic_id;
	private int user_id;
	private int city_id;
	private int school_id;
	private int club_id;

	/**
	 * Style, sort, recommend and status are raw ints; no range or meaning is enforced here.
	 */
	private int topic_style;
	private int sort;
	private int is_recommend;
	private int status;

	/**
	 * Text fields are stored as given, including null or empty.
	 */
	private String topic_name;
	private String topic_desc;
	private String image_url;

	public final int getTopic_id() {
		return topic_id;
	}

	public final void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public final int getUser_id() {
		return user_id;
	}

	public final void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public final int getCity_id() {
		return city_id;
	}

	public final void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public final int getSchool_id() {
		return school_id;
	}

	public final void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public final int getClub_id() {
		return club_id;
	}

	public final void setClub_id(int club_id) {
		this.club_id = club_id;
	}

	public final String getTopic_name() {
		return topic_name;
	}

	public final void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public final String getTopic_desc() {
		return topic_desc;
	}

	public final void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public final int getTopic_style() {
		return topic_style;
	}

	public final void setTopic_style(int topic_style) {
		this.topic_style = topic_style;
	}

	public final String getImage_url() {
		return image_url;
	}

	public final void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public final int getSort() {
		return sort;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	public final int getIs_recommend() {
		return is_recommend;
	}

	public final void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}
}
