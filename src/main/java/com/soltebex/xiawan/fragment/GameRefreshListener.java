/*
 * Pull-to-refresh on the game list calls refreshData, restarting from page 1.
 */
package com.soltebex.xiawan.fragment;

final class GameRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final GameListFragment fragment;

    GameRefreshListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshData();
    }
}
