/*
 * Reply listing the games the user joined, as GameInfo4MyJoined, with per-game comment counts in
 * news_total. Neither list has an initializer, so each may be null.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我参加的活动
 */
public class _MyJoinedGame implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GameInfo4MyJoined> list;
	private List<MyGameComment> news_total;

	public List<GameInfo4MyJoined> getList() {
		return list;
	}

	public List<MyGameComment> getNews_total() {
		return news_total;
	}
}
