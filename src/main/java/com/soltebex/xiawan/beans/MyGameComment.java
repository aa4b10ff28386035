/*
 * Read-only comment counts for one game, keyed by an int id; matching it to a GameInfo id means
 * converting, e.g. 42 becomes "42".
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 我的活动的评论数 (news_total of _MyCreatedGame / _MyJoinedGame)
 * game_id is matched against GameInfo.getGame_id() through String.valueOf.
 */
public class MyGameComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private int game_id;
	private int comment_news;
	private int comment_total;

	public int getGame_id() {
		return game_id;
	}

	public int getComment_news() {
		return comment_news;
	}

	public int getComment_total() {
		return comment_total;
	}
}
