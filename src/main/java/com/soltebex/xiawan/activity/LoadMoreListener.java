/*
 * Requests the next page of clubs when the footer list asks for more.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

final class LoadMoreListener implements AnanFooterRefreshListView.OnLoadMoreListener {
    final SelectCreatorActivity activity;

    LoadMoreListener(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // hasMore is cleared here and set again by CreatorListCallback, so no second load starts
        // until a reply arrives.
        if (activity.hasMore) {
            activity.loadClubs();
            activity.hasMore = false;
        }
    }
}
