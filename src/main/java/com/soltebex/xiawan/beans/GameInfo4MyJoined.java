/*
 * Extends the game record with the user's own fee option and paid flag; equality still follows the
 * inherited game id.
 */
package com.soltebex.xiawan.beans;

/**
 * 我参加的活动 (an item of _MyJoinedGame); same JSON shape as GameInfo
 */
public class GameInfo4MyJoined extends GameInfo {
	private static final long serialVersionUID = 1L;

	// my fee option in this game and whether it is paid (1)
	private String sub_name;
	private int sub_fee;
	private int paid;

	public String getSub_name() {
		return sub_name;
	}

	public int getSub_fee() {
		return sub_fee;
	}

	public boolean isPaid() {
		// Only 1 counts as paid; 0 or any other value does not.
		return paid == 1;
	}
}
