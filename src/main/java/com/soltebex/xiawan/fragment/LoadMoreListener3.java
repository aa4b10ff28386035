/*
 * Loads the next page when the list asks for more. hasMore is cleared first so that repeated
 * triggers start no duplicate request until JoinedGamesCallback sets it again.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class LoadMoreListener3 implements
		FanrRefreshListView.LoadMoreListener {

	@Override
	public final void onLoadMore() {
		if (fragment.hasMore) {
			fragment.hasMore = false;
			fragment.loadGames();
		}
	}

	final JoinedGamesFragment fragment;

	LoadMoreListener3(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}
}
