/*
 * Forwards a pull-to-refresh gesture to the owning GameSortFragment's refresh method.
 */
package com.soltebex.xiawan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final GameSortFragment owner;

	RefreshListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onRefresh() {
		owner.refresh();
	}
}
