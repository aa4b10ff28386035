/*
 * Reloads the article list when the user pulls to refresh, by calling the activity's loadArticles.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class ArticleListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    ArticleListRefreshListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    final ArticleListActivity activity;

    @Override
    public void onRefresh() {
        activity.loadArticles();
    }
}
