/*
 * Pull-to-refresh on the hot-games grid reloads the current gameType when the network is up.
 * Otherwise it stops the spinner at once and shows a no-network toast.
 */
package com.soltebex.xiawan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class GamesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final GamesHotFragment fragment;

    GamesRefreshListener(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (AppUtil.isNetworkAvailable(fragment.activity4)) {
            // This calls requestGames directly, not loadGames, because the spinner is already
            // showing.
            fragment.requestGames(fragment.gameType.getTypeId());
        } else {
            fragment.gridView.setRefreshing(false);
            PoastToast.createToast(fragment.activity4, R.string.error_tip_no_network).show();
        }
    }
}
