/*
 * Loads the next result page when the result list asks for more at its footer.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

/** 加载更多监听 */
final class SearchLoadMoreListener implements AnanFooterRefreshListView.OnLoadMoreListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchLoadMoreListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// hasMore is cleared once the request is issued and set again by SearchResultCallback when
		// a reply arrives, so this listener issues one page request at a time.
		if (activity.hasMore) {
			GameSearchActivity.search(activity);
			activity.hasMore = false;
		}
	}

}
