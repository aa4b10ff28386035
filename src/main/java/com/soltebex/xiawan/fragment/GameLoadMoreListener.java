/*
 * Loads the next game page when the list reaches its end, guarded by the fragment's hasMore flag.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class GameLoadMoreListener implements FanrRefreshListView.LoadMoreListener {
    final GameListFragment fragment;

    GameLoadMoreListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        if (fragment.hasMore) {
            // Cleared first so repeated load-more events send one request; GameHttpCallback
            // re-arms it when the reply arrives.
            fragment.hasMore = false;
            fragment.requestGames();
        }
    }
}
