/*
 * Serializable wrapper around one list of GameFundedMemberBean entries. The list starts null, and
 * the setter stores the caller's list reference without copying it.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.GameFundedMemberBean;

import java.io.Serializable;
import java.util.List;

public class GamePayMembersInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<GameFundedMemberBean> members;

	public List<GameFundedMemberBean> getMembers()
	{
		return members;
	}

	public void setMembers(List<GameFundedMemberBean> members)
	{
		this.members = members;
	}
	
}
