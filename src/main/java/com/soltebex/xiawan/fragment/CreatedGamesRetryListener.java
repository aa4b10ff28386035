/*
 * Retry on the created-games loading view calls loadMore directly, skipping the canLoadMore gate
 * that LoadMoreListener2 applies.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class CreatedGamesRetryListener implements AnanLoadingView.RetryListener {

    final CreatedGamesFragment fragment;

    CreatedGamesRetryListener(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.loadMore();
    }
}
