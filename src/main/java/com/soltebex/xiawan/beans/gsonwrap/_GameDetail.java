/*
 * Serializable bundle of three parts for one game: its GameInfo, a list of GameFee entries kept
 * under grade_list, and the related ClubBean. Each field starts null and is set on its own, so any
 * of the three may be absent when read.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.ClubBean;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;

import java.io.Serializable;
import java.util.List;

public class _GameDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private GameInfo game_info;
	private List<GameFee> grade_list;
	private ClubBean club_info;

	public GameInfo getGame_info() {
		return game_info;
	}

	public void setGame_info(GameInfo game_info) {
		this.game_info = game_info;
	}

	public List<GameFee> getGrade_list() {
		return grade_list;
	}

	public void setGrade_list(List<GameFee> grade_list) {
		this.grade_list = grade_list;
	}

	public ClubBean getClub_info() {
		return club_info;
	}

	public void setClub_info(ClubBean club_info) {
		this.club_info = club_info;
	}

}
