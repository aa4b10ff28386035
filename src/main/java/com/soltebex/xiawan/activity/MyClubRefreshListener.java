/*
 * Pull-to-refresh handler for the club list. Each swipe calls MyClubActivity.refreshClubList.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class MyClubRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyClubActivity activity;

    MyClubRefreshListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshClubList();
    }
}
