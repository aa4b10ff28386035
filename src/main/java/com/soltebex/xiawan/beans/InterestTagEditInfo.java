/*
 * Collects tag ids to add and remove. The getters return the live lists, so callers change them in
 * place; nothing stops an id appearing in both lists or twice in one.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签的修改，发送为 JSON {"add":[id...],"del":[id...]}
 * Both lists start empty; callers add to them directly.
 */
public class InterestTagEditInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Integer> add = new ArrayList<Integer>();
	private List<Integer> del = new ArrayList<Integer>();

	public List<Integer> getAdd() {
		return add;
	}

	public List<Integer> getDel() {
		return del;
	}
}
