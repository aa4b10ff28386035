/*
 * Serializable holder for one List of GameBrief entries, which starts null and is replaced whole
 * through the setter.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.GameBrief;

import java.io.Serializable;
import java.util.List;

public class _GameList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GameBrief> list;

	public List<GameBrief> getList() {
		return list;
	}

	public void setList(List<GameBrief> list) {
		this.list = list;
	}

}
