/*
 * The footer's retry button calls refreshData, restarting the game list from page 1.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class GameRetryListener implements android.view.View.OnClickListener {
    final GameListFragment fragment;

    GameRetryListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.refreshData();
    }
}
