/*
 * Local broadcast receiver for CreatedGamesFragment. A game_info_changed intent replaces the
 * matching game with the GameInfo it carries and rebinds the adapter, while game_created triggers
 * a full refresh.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.beans.GameInfo;

final class CreatedGamesReceiver extends BroadcastReceiver {

    final CreatedGamesFragment fragment;

    CreatedGamesReceiver(CreatedGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.soltebex.xiawan.game_info_changed")) {
            // The extra must be a serialized GameInfo stored under "game_info".
            GameInfo info = (GameInfo) intent.getSerializableExtra("game_info");
            fragment.updateGame(info);
            fragment.adapter.setItems(fragment.games);
        } else if (intent.getAction().equals("com.soltebex.xiawan.game_created")) {
            fragment.refresh();
        }

    }
}
