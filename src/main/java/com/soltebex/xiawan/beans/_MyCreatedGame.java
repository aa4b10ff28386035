/*
 * Reply listing the games the user created, with per-game comment counts in news_total, which
 * CreatedGamesFragment.mergeGames copies onto the games.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我创建的活动
 */
public class _MyCreatedGame implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GameInfo> list;
	private List<MyGameComment> news_total;

	public List<GameInfo> getList() {
		return list;
	}

	public List<MyGameComment> getNews_total() {
		return news_total;
	}
}
