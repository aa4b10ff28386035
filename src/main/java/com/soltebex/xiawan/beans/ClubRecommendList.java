/*
 * Serializable wrapper around one list of ClubRecommend items; the list stays null until setList
 * is called, and getList returns the same reference that was set.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐社团列表结构
 */
public class ClubRecommendList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<ClubRecommend> list;

	public List<ClubRecommend> getList() {
		return list;
	}

	public void setList(List<ClubRecommend> list) {
		this.list = list;
	}
}
