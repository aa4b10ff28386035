/*
 * Read-only wrapper around one nickname string, which is null when the reply omits it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 新回复的回复人
 */
public class GameNewReplyBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
