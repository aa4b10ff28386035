/*
 * Calls the activity's loadArticles when the loading view's retry action fires, the same entry
 * point that pull-to-refresh uses.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class ArticleListRetryListener implements AnanLoadingView.RetryListener {
    ArticleListRetryListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    final ArticleListActivity activity;

    @Override
    public void onRetry() {
        activity.loadArticles();
    }
}
