package com.soltebex.xiawan.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.beans.GameNewMsgBean;
import com.soltebex.xiawan.cache.EncryptedFileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * What is new on the user's games (comments, joins, replies), one entry per game, kept in the
 * user's encrypted cache; its totals drive the red dots.
 */
public class UnreadMsgManager {
	private static final String CACHE_KEY = "unread_msgs";

	public static FanrApp app;

	public static class Holder {
		public static final UnreadMsgManager INSTANCE = new UnreadMsgManager();
	}

	public EncryptedFileCache cache;
	public List<GameNewMsgBean> messages = new ArrayList<GameNewMsgBean>();

	public List<GameNewMsgBean> loadMessages() {
		String json = cache == null ? null : cache.readCache(CACHE_KEY);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json, new TypeToken<ArrayList<GameNewMsgBean>>() {}.getType());
	}

	/** Merges newly fetched counts into what is held, game by game. */
	public void mergeMessages(List<GameNewMsgBean> newMessages) {
		for (GameNewMsgBean msg : newMessages) {
			GameNewMsgBean held = find(msg.getGame_id());
			if (held == null) {
				messages.add(msg);
			} else {
				held.setComment_count(held.getComment_count() + msg.getComment_count());
				held.setJoin_count(held.getJoin_count() + msg.getJoin_count());
				held.setReply_count(held.getReply_count() + msg.getReply_count());
				if (msg.getReply_name_list() != null) {
					if (held.getReply_name_list() == null) {
						held.setReply_name_list(msg.getReply_name_list());
					} else {
						held.getReply_name_list().addAll(msg.getReply_name_list());
					}
				}
			}
		}
		save();
		refresh(true, true);
	}

	/** Puts a game's entry in place of the one held, e.g. with counts zeroed once read. */
	public void addMessage(GameNewMsgBean msg) {
		messages.remove(find(msg.getGame_id()));
		messages.add(msg);
		save();
		refresh(false, true);
	}

	public List<GameNewMsgBean> getUnreadMessages() {
		List<GameNewMsgBean> unread = new ArrayList<GameNewMsgBean>();
		for (GameNewMsgBean msg : messages) {
			if (msg.getComment_count() + msg.getJoin_count() + msg.getReply_count() > 0) {
				unread.add(msg);
			}
		}
		return unread;
	}

	/**
	 * Sets the counters from the messages held: the index-page one and the game ones, as asked.
	 */
	public void refresh(boolean indexPage, boolean games) {
		int created = 0;
		int joined = 0;
		for (GameNewMsgBean msg : messages) {
			created += msg.getComment_count() + msg.getJoin_count();
			joined += msg.getReply_count();
		}
		RedDotManager redDots = app.redDotManager;
		if (games) {
			redDots.setValue("KEY_GAME_UNREAD_COUNT", created + joined);
			redDots.setValue("KEY_JOIN_GAME_NEW_COUNT", joined);
			redDots.setValue("KEY_CREATE_GAME_NEW_COUNT", created);
		}
		if (indexPage) {
			redDots.setValue("KEY_INDEX_PAGE_UNREAD_COUNT", created + joined);
		}
	}

	private GameNewMsgBean find(String gameId) {
		for (GameNewMsgBean msg : messages) {
			if (msg.getGame_id().equals(gameId)) {
				return msg;
			}
		}
		return null;
	}

	private void save() {
		if (cache != null) {
			cache.writeCache(CACHE_KEY, new Gson().toJson(messages));
		}
	}
}
