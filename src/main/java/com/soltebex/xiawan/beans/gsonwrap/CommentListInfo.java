/*
 * Serializable holder for one page of comments: the GameCommentBean entries, the Commenter records
 * for their authors, and two counters, max_floor and count_per_hit. Both lists start empty, so the
 * getters return an empty list rather than null unless a setter is handed null. The setters store
 * the caller's list reference as given, without copying it. Both ints default to 0 until set.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.GameCommentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<GameCommentBean> list = new ArrayList<GameCommentBean>();
	
	private List<Commenter> user_info = new ArrayList<Commenter>();

	public List<GameCommentBean> getList()
	{
		return list;
	}

	public void setList(List<GameCommentBean> list)
	{
		this.list = list;
	}

	public List<Commenter> getUser_info()
	{
		return user_info;
	}

	public void setUser_info(List<Commenter> user_info)
	{
		this.user_info = user_info;
	}

	private int max_floor;
	
	private int count_per_hit;

	public int getMax_floor() {
		return max_floor;
	}

	public void setMax_floor(int max_floor) {
		this.max_floor = max_floor;
	}

	public int getCount_per_hit() {
		return count_per_hit;
	}

	public void setCount_per_hit(int count_per_hit) {
		this.count_per_hit = count_per_hit;
	}
	
	/**
	 * Non-static inner class, so each Commenter holds a hidden reference to an enclosing
	 * CommentListInfo, and creating one needs that outer instance.
	 */
	public class Commenter implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private int uid;
		private String avatar;
		private String user_nickname;
		private int user_type;
		public int getUid()
		{
			return uid;
		}
		public void setUid(int uid)
		{
			this.uid = uid;
		}
		public String getAvatar()
		{
			return avatar;
		}
		public void setAvatar(String avatar)
		{
			this.avatar = avatar;
		}
		public String getUser_nickname()
		{
			return user_nickname;
		}
		public void setUser_nickname(String user_nickname)
		{
			this.user_nickname = user_nickname;
		}
		/**
		 * user_type has a getter but no setter, so it stays 0 unless code writes the field
		 * directly.
		 */
		public int getUser_type()
		{
			return user_type;
		}
		
	}
}
