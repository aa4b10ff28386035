/*
 * Retry handler for the loading view. It starts a full refresh of the recommend fragment and shows
 * the pull-to-refresh spinner.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class LoadingRefreshListener implements AnanLoadingView.RetryListener {

    final RecommendFragment fragment;
    LoadingRefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.refreshAll();
        fragment.refreshLayout.setRefreshing(true);
    }
}
