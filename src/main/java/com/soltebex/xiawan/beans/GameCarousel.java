/*
 * Read-only carousel slide, with no setters, that orders itself against other slides by its sort
 * number alone; link and module_id are kept as received.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 首页轮播图
 * module 1 opens link in the in-app browser, module 3 opens the game module_id. Carousels are
 * shown in ascending sort order.
 */
public class GameCarousel implements Serializable, Comparable<GameCarousel> {
	private static final long serialVersionUID = 1L;

	private int module;
	private String module_id;
	private String link;
	private String pic;
	private int sort;

	public int getModule() {
		return module;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}

	@Override
	public int compareTo(GameCarousel another) {
		return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
	}
}
