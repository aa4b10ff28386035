/*
 * Requests the next page on load-more, clearing hasMoreData first so that repeated triggers send
 * only one request until the response handler sets it again.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class LoadMoreListener implements FanrRefreshListView.LoadMoreListener {

	final GameSortFragment owner;

	LoadMoreListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onLoadMore() {
		if (owner.hasMoreData) {
			owner.hasMoreData = false;
			owner.requestGames();
		}
	}
}
