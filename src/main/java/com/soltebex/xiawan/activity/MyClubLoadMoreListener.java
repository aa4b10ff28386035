/*
 * Starts the next page only when canLoadMore is set, and clears it first. Repeated load-more
 * events therefore send no extra requests until MyClubListCallback sets it again.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class MyClubLoadMoreListener implements FanrRefreshListView.LoadMoreListener {
    final MyClubActivity activity;

    MyClubLoadMoreListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        if (activity.canLoadMore) {
            activity.canLoadMore = false;
            activity.requestClubList();
        }
    }
}
