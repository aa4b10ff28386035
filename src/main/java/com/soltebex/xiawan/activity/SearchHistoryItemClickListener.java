/*
 * Runs a search for a tapped history entry: the entry is copied into the search box, paging
 * restarts, the list shows loading and the history list is hidden.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

/** 搜索历史条目单击事件响应 */
final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchHistoryItemClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchInput.setText(activity.history.get(position));
		// The cursor is moved to the end of the copied text so further typing appends to it; this
		// path does not save history again.
		activity.searchInput.setSelection(activity.searchInput.getText().toString().length());
		GameSearchActivity.resetPage(activity);
		activity.resultList.setLoading(true);
		GameSearchActivity.search(activity);
		activity.searchHistoryList.setVisibility(View.GONE);
	}
}
