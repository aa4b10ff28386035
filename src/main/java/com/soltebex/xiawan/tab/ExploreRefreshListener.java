package com.soltebex.xiawan.tab;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads by calling refreshSchools on the recommend fragment.
 */
final class ExploreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	ExploreRefreshListener(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onRefresh() {
		tabFragment.refreshSchools();
	}

	final RecommendFragment tabFragment;
}
