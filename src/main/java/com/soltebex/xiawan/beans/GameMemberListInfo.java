/*
 * Bundles a game's members, its organiser entries and the current user's like state, all read-only
 * after deserialization; either list is null when the reply omits it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 活动报名成员列表
 * Only the first admin entry is used by callers. liked tells whether the current user likes the
 * game, likes is the like count.
 */
public class GameMemberListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GameMember> members;
	private List<GameAdmin> admin;
	private boolean liked;
	private int likes;

	public List<GameMember> getMembers() {
		return members;
	}

	public List<GameAdmin> getAdmin() {
		return admin;
	}

	public boolean isLiked() {
		return liked;
	}

	public int getLikes() {
		return likes;
	}
}
