/*
 * On the game-info-changed broadcast, clears JoinedGamesFragment's shared cache and redraws the
 * adapter from the fragment's current joined games list.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameInfoChangedReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.soltebex.xiawan.game_info_changed")) {
			intent.getSerializableExtra("game_info");
			JoinedGamesFragment.resetCache();
			fragment.adapter.setItems(fragment.joinedGames);
		}
	}

	final JoinedGamesFragment fragment;

	GameInfoChangedReceiver(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}

}
