/*
 * Retry on the hot-games loading view reloads the grid through loadGames with the fragment's
 * current gameType, checking the network again first.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class LoadingRetryListener implements AnanLoadingView.RetryListener {

    final GamesHotFragment fragment;

    LoadingRetryListener(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.loadGames(fragment.gameType);
    }
}
