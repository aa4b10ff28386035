/*
 * Keeps the search page's result, history, clear-button and empty views in step with the search
 * box text after each edit.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 内容变化监听 */
final class SearchTextWatcher2 implements TextWatcher {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchTextWatcher2(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied box clears and hides the results, so old results never stay under an empty
		// query.
		if (activity.searchInput.getText().toString().length() == 0) {
			activity.results.clear();
			activity.resultAdapter.notifyDataSetChanged();
			activity.resultList.setVisibility(View.GONE);
		}
		// Empty text hides the clear button and shows the history list only when history has
		// entries; any text shows the clear button and hides history, and the empty view is hidden
		// after every change.
		activity.clearButton.setVisibility(activity.searchInput.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
		activity.searchHistoryList.setVisibility(activity.searchInput.getText().toString().length() == 0 && !activity.history.isEmpty() ? View.VISIBLE
				: View.GONE);
		activity.emptyView.setVisibility(View.GONE);
	}
}
