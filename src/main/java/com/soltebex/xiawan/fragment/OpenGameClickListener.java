package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameControlActivity;
import com.soltebex.xiawan.beans.GameInfo;

/**
 * Opens the management screen of the game bound to this row (its first row opens the game page);
 * info is fixed when the listener is created.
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
        Intent intent = new Intent(adapter.fragment.activity, GameControlActivity.class);
        intent.putExtra("game_info", info);
        adapter.fragment.startActivityForResult(intent, 10010);
    }
}
