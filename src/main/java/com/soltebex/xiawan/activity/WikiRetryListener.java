/*
 * Calls the activity's loadTopics when the loading view's retry action fires, the same path that
 * pull-to-refresh uses.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class WikiRetryListener implements AnanLoadingView.RetryListener {
    WikiRetryListener(WikiActivity activity) {
        this.activity = activity;
    }

    final WikiActivity activity;

    @Override
    public void onRetry() {
        activity.loadTopics();
    }
}
