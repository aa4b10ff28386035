/*
 * Load-more trigger for the created-games list. canLoadMore gates it so that only one request runs
 * until CreatedGamesCallback sets the flag back to true.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class LoadMoreListener2 implements FanrRefreshListView.LoadMoreListener {

    final CreatedGamesFragment fragment;

    LoadMoreListener2(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        if (fragment.canLoadMore) {
            fragment.canLoadMore = false;
            fragment.loadMore();
        }
    }
}
