/*
 * Serializable data holder for one post: its ids, counts, image link, author nickname, title,
 * content, a recommend flag, two time strings and a status. Every field is private and is reached
 * only through a final getter and setter pair that just reads or writes it. No value is checked,
 * converted or defaulted, so unset fields read as Java's defaults, 0 or null.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 文章Bean
 */
public class ArticleBean implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding or removing a field does not by itself make older streams fail with a version
	 * mismatch.
	 */
	private static final long serialVersionUID = 1L;

	private int post_id;

	private int topic_id;

	private int user_id;

	private int like_count;

	private int view_count;

	private String image_url;

	private String user_nickname;

	private String post_title;

	private String post_content;

	/**
	 * Kept as a plain int with no range check; whatever value is set is returned unchanged.
	 */
	private int is_recommend;

	/**
	 * Both times are raw strings exactly as set; nothing here parses them or checks their format.
	 */
	private String add_time;
	private String edit_time;
	private int status;
	
	/**
	 * Accessors are final, so a subclass cannot change this plain read and write behaviour.
	 */
	public final int getPost_id() {
		return post_id;
	}

	public final void setPost_id(int post_id) {
		this.post_id = post_id;
	}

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

	public final int getLike_count() {
		return like_count;
	}

	public final void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public final int getView_count() {
		return view_count;
	}

	public final void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public final String getImage_url() {
		return image_url;
	}

	public final void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public final String getUser_nickname() {
		return user_nickname;
	}

	public final void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public final String getPost_title() {
		return post_title;
	}

	public final void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public final String getPost_content() {
		return post_content;
	}

	public final void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public final int getIs_recommend() {
		return is_recommend;
	}

	public final void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public final String getAdd_time() {
		return add_time;
	}

	public final void setAdd_time(String add_time) {
		this.add_time = add_time;
	}


	public final String getEdit_time() {
		return edit_time;
	}


	public final void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}


	public final int getStatus() {
		return status;
	}


	public final void setStatus(int status) {
		this.status = status;
	}
}
