package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.GameUtils;

/**
 * Opens the game bound to this row; info is fixed when the listener is created.
 */
final class OpenGameClickListener implements View.OnClickListener {

    final CreatedGamesFragment.CreatedGamesAdapter adapter;
    final GameInfo info;

    OpenGameClickListener(CreatedGamesFragment.CreatedGamesAdapter adapter, GameInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.openGameDetail(adapter.fragment.activity, info.getGame_id());
    }
}
