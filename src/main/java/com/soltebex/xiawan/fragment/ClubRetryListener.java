/*
 * Reloads the clubs through loadClubs when the loading view's retry is triggered.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class ClubRetryListener implements AnanLoadingView.RetryListener {
    final ClubListFragment fragment;

    @Override
    public final void onRetry() {
        fragment.loadClubs();
    }

    ClubRetryListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
