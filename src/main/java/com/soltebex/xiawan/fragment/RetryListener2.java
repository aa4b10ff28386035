/*
 * Restarts the joined-games request when the loading view's retry is triggered, calling loadGames
 * without touching pageIndex or hasMore.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class RetryListener2 implements AnanLoadingView.RetryListener {

	@Override
	public final void onRetry() {
		fragment.loadGames();
	}

	final JoinedGamesFragment fragment;

	RetryListener2(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}
}
