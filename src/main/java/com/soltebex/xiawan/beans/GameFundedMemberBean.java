/*
 * Declares no fields, so a list of these carries nothing but its length.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 赞助成员 (an item of gsonwrap.GamePayMembersInfo)
 * No caller reads a member.
 */
public class GameFundedMemberBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
