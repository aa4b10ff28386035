/*
 * Reply to publishing or editing an activity; it carries only the resulting game id.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 发布或修改活动的返回数据
 */
public class UploadActivityMain implements Serializable {
	private static final long serialVersionUID = 1L;

	private int game_id;

	public int getGame_id() {
		return game_id;
	}
}
