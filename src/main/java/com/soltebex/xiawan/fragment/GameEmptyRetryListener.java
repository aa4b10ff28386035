/*
 * Retries the game list from the loading view by calling refreshData, which starts again from page
 * 1.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

/**
 * 初次加载，反复请求的回调
 */
final class GameEmptyRetryListener implements AnanLoadingView.RetryListener {
    final GameListFragment fragment;

    GameEmptyRetryListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.refreshData();
    }
}
