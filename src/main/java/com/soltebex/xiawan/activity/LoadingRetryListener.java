package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanLoadingView;

/** 点击重新执行搜索 */
final class LoadingRetryListener implements AnanLoadingView.RetryListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	LoadingRetryListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Retries with the current page and paging state, and nothing is reset first.
		GameSearchActivity.search(activity);
	}
}
