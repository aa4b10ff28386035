/*
 * Starts a search from the search button. Blank or whitespace-only input shows a prompt toast.
 * Otherwise paging restarts, the result list shows its loading state, the search runs, the history
 * list is hidden and the query is saved to history.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.widget.PoastToast;

/** 搜索按钮单击事件监听 */
final class SearchButtonClickListener implements View.OnClickListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchButtonClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.searchInput.getText().toString().trim().length() == 0) {
			PoastToast.createToast(activity, "请输入活动标题关键字", Toast.LENGTH_SHORT).show();
		} else {
			GameSearchActivity.resetPage(activity);
			activity.resultList.setLoading(true);
			GameSearchActivity.search(activity);
			activity.searchHistoryList.setVisibility(View.GONE);
			GameSearchActivity.saveSearchHistory(activity);
		}
	}
}
