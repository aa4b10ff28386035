/*
 * On the game-quit broadcast, removes the game carried in the "game_info" extra from the
 * fragment's joined list and redraws the adapter.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.beans.GameInfo;

final class GameQuitReceiver
		extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.soltebex.broadcast.game_quite")) {
			GameInfo game = (GameInfo) intent.getSerializableExtra("game_info");
			// Matching uses List.remove, which relies on equals; if no entry matches, the list
			// stays unchanged.
			fragment.joinedGames.remove(game);
			fragment.adapter.setItems(fragment.joinedGames);
		}
	}

	final JoinedGamesFragment fragment;

	GameQuitReceiver(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}
}
