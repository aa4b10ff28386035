/*
 * Read-only comment record as deserialized; nothing here decodes content, parses ctime or splits
 * replied_uid, so all of them reach callers in wire form.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 活动评论
 * content is encoded text (decoded with StringUtils before use). replied_id "0" marks a
 * top-level comment; replied_uid chains uids with "_". status 2 is a hidden comment.
 * ctime is "yyyy-MM-dd HH:mm:ss".
 */
public class GameCommentBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int comment_id;
	private String commenter_uid;
	private String content;
	private String ctime;
	/**
	 * A String, so the top-level test compares with the text "0", not the number 0.
	 */
	private String replied_id;
	private String replied_uid;
	private int status;

	public int getComment_id() {
		return comment_id;
	}

	public String getCommenter_uid() {
		return commenter_uid;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getReplied_id() {
		return replied_id;
	}

	public String getReplied_uid() {
		return replied_uid;
	}

	public int getStatus() {
		return status;
	}
}
