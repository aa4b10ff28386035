/*
 * Pull-to-refresh on the created-games list passes straight through to
 * CreatedGamesFragment.refresh, which owns the reload.
 */
package com.soltebex.xiawan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class CreatedGamesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CreatedGamesFragment fragment;

    CreatedGamesRefreshListener(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refresh();
    }
}
