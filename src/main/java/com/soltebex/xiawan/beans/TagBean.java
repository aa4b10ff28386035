/*
 * Serializable tag with an id and a name. hashCode returns the id itself, so a HashSet or a
 * contains check treats any two tags with the same id as one tag, whatever their names.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 兴趣/动向标签
 * Two tags are equal when their ids are equal, so tags from an intent match the server's tags.
 */
public class TagBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TagBean && ((TagBean) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
