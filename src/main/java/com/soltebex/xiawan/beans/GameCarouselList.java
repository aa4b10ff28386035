/*
 * Serializable wrapper around one list of GameCarousel items; the list is null until setList is
 * called, and getList returns the reference that was set.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏轮播列表Bean
 */
public class GameCarouselList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<GameCarousel> list;

	
	public List<GameCarousel> getList() {
		return list;
	}

	
	public void setList(List<GameCarousel> list) {
		this.list = list;
	}
}
