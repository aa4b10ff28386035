/*
 * Lets the loading view's retry action call loadMembers again, so a failed member load can be
 * repeated from the same screen.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class JoinListLoadMoreListener implements AnanLoadingView.RetryListener {
    final JoinListActivity activity;

    JoinListLoadMoreListener(JoinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.loadMembers();
    }
}
