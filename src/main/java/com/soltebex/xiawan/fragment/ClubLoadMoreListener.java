/*
 * Requests the next club page when the list reaches its end, guarded by the fragment's needsReload
 * flag.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.FanrRefreshListView;

final class ClubLoadMoreListener implements FanrRefreshListView.LoadMoreListener {
    final ClubListFragment fragment;

    @Override
    public final void onLoadMore() {
        if (fragment.needsReload) {
            // Cleared before the request so repeated load-more events send one request;
            // ClubHttpCallback sets it back when the reply arrives.
            fragment.needsReload = false;
            fragment.requestClubs(fragment.schoolId);
        }
    }

    ClubLoadMoreListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
