/*
 * Keeps GamesHotFragment in step with app-wide local broadcasts by branching on the intent action.
 * Game edits and deletions patch the shown list in place, while login, city and school changes
 * reload it for gameType. Login and app exit also toggle the school picker panel.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;

final class GamesBroadcastReceiver extends BroadcastReceiver {

    final GamesHotFragment fragment;

    GamesBroadcastReceiver(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(GamesHotFragment.TAG, "-----receive broadcast:" + intent.getAction());
        // The changed GameInfo replaces the matching brief. updateGame only edits the list, so
        // setItems follows to redraw the grid.
        if (intent.getAction().equals("com.soltebex.xiawan.game_info_changed")) {
            GameInfo gameInfo = (GameInfo) intent.getSerializableExtra("game_info");
            fragment.updateGame(gameInfo);
            fragment.adapter.setItems(fragment.games);
        } else if (intent.getAction().equals("com.soltebex.xiawan.logined")) {
            // Logging in hides the school picker and clears the old list before reloading, so
            // games fetched before login are not shown in the meantime.
            fragment.schoolPanel.setVisibility(View.GONE);
            if (fragment.games != null && fragment.games.size() > 0) {
                fragment.games.clear();
                fragment.adapter.setItems(fragment.games);
            }
            fragment.loadGames(fragment.gameType);
        } else if (intent.getAction().equals("com.soltebex.xiawan.appexit")) {
            fragment.schoolPanel.setVisibility(View.VISIBLE);
        } else if (intent.getAction().equals("com.soltebex.xiawan.city_changed")) {
            fragment.loadGames(fragment.gameType);
        } else if (intent.getAction().equals("com.soltebex.xiawan.school_changed")) {
            fragment.loadGames(fragment.gameType);
            // getSchool can be null, so the label is updated only when a school is saved.
            if (fragment.app.accountManager.getSchool() != null)
                fragment.schoolText.setText(fragment.app.accountManager.getSchool().getSchool());
        } else if (intent.getAction().equals("com.soltebex.xiawan.game_deleted")) {
            // This broadcast comes from CreatedGamesCallback after a successful delete.
            fragment.removeGame(intent.getStringExtra("game_id"));
        }
    }
}
