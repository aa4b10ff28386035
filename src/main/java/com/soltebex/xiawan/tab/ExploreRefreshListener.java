package com.soltebex.xiawan.tab;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads by calling refreshAll on the recommend fragment.
 */
final class ExploreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	ExploreRefreshListener(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onRefresh() {
		tabFragment.refreshAll();
	}

	final RecommendFragment tabFragment;
}
