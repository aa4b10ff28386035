/*
 * Turns a pull-to-refresh gesture into a call to JoinedGamesFragment.reload().
 */
package com.soltebex.xiawan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

	@Override
	public final void onRefresh() {
		fragment.reload();
	}

	final JoinedGamesFragment fragment;

	RefreshListener2(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}
}
