/*
 * Clears the search page's history on click: the cached history entry is overwritten with an empty
 * string, then the in-memory list and its adapter are emptied and the history list is hidden.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

/** 清除搜索历史按钮单击事件监听 */
final class ClearHistoryClickListener implements View.OnClickListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	ClearHistoryClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cacheStore.writeCache("game_search_history", "");
		activity.history.clear();
		activity.historyAdapter.notifyDataSetChanged();
		activity.searchHistoryList.setVisibility(View.GONE);
	}
}
