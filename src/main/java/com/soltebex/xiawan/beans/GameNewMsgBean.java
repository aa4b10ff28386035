/*
 * Unread counts of one game, keyed by game_id, plus the names of recent repliers; the counts and
 * the name list have setters so they can be changed or reset locally, while game_id stays as
 * received.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 活动的新消息数 (the red-dot counts of one game)
 */
public class GameNewMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String game_id;
	private int comment_count;
	private int join_count;
	/**
	 * Kept separately from reply_name_list; nothing here keeps the count equal to the list size.
	 */
	private int reply_count;
	private List<GameNewReplyBean> reply_name_list;

	public String getGame_id() {
		return game_id;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getJoin_count() {
		return join_count;
	}

	public void setJoin_count(int join_count) {
		this.join_count = join_count;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public List<GameNewReplyBean> getReply_name_list() {
		return reply_name_list;
	}

	public void setReply_name_list(List<GameNewReplyBean> reply_name_list) {
		this.reply_name_list = reply_name_list;
	}
}
