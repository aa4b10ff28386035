/*
 * Reloads the wiki topics through the activity's loadTopics when the user pulls to refresh.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class WikiRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    WikiRefreshListener(WikiActivity activity) {
        this.activity = activity;
    }

    final WikiActivity activity;

    @Override
    public void onRefresh() {
        activity.loadTopics();
    }
}
