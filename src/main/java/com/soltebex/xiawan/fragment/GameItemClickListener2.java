/*
 * Handles taps on the hot-games grid. Without network it shows a toast and stops; otherwise it
 * opens the detail page of the tapped game by its id.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class GameItemClickListener2 implements AdapterView.OnItemClickListener {

    final GamesHotFragment fragment;

    GameItemClickListener2(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtil.isNetworkAvailable(fragment.activity)) {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
            return;
        }
        // fragment.activity4 is the activity captured in onAttach, and position indexes
        // fragment.games directly.
        GameUtils.openGameDetail(fragment.activity4, fragment.games.get(position).getGame_id());
    }
}
