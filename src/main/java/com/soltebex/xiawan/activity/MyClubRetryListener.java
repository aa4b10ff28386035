/*
 * Retry handler for the loading view. Each retry calls MyClubActivity.refreshClubList to reload
 * the clubs.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class MyClubRetryListener implements AnanLoadingView.RetryListener {
    final MyClubActivity activity;

    MyClubRetryListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.refreshClubList();
    }
}
