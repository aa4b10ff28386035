/*
 * Carries one edit of the trend tags: the tags to add, each with an id and a name, and the ids of
 * the tags to remove. The getters return the live lists, so callers fill them in place.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动向标签的修改，发送为 JSON {"add":[{"id":..,"name":..}...],"del":[id...]}
 * Both lists start empty; callers add to them directly.
 */
public class TrendTagEditInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TrendTag> add = new ArrayList<TrendTag>();
	private List<Integer> del = new ArrayList<Integer>();

	public List<TrendTag> getAdd() {
		return add;
	}

	public List<Integer> getDel() {
		return del;
	}

	/**
	 * One tag to add. Its fields are set once in the constructor and have no getters or setters.
	 */
	public static class TrendTag implements Serializable {
		private static final long serialVersionUID = 1L;

		private int id;
		private String name;

		public TrendTag(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
