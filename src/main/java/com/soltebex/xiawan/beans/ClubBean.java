/*
 * Adds identity by club id to the fields inherited from ClubDetail, so hash sets and list lookups
 * treat two copies of one club as the same.
 */
package com.soltebex.xiawan.beans;

/**
 * 社团列表里的社团 (also a game's club_info)
 * Same JSON shape as ClubDetail. Two clubs are equal when their club ids are equal, so a page
 * that repeats a club does not add it twice.
 */
public class ClubBean extends ClubDetail {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return o instanceof ClubBean && ((ClubBean) o).getClub_id() == getClub_id();
	}

	@Override
	public int hashCode() {
		// The id is its own hash, which keeps hashCode consistent with equals.
		return getClub_id();
	}
}
