/*
 * Serializable holder for one ArrayList of GameBrief results. The field is typed as the concrete
 * ArrayList and starts null.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.GameBrief;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchReslut implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<GameBrief> list;
	public ArrayList<GameBrief> getList() {
		return list;
	}

	public void setList(ArrayList<GameBrief> list) {
		this.list = list;
	}
	
}
