/*
 * Reacts to the fragment's local broadcasts by changing its game lists. An edited game replaces
 * its entry, and a deleted one is removed. Login clears everything and reloads, a city change
 * reloads both schools and games, and a created game triggers a reload. App exit is received but
 * ignored.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.Logger;

final class GameEventReceiver extends BroadcastReceiver {
	final GameSortFragment owner;

	GameEventReceiver(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.logInfo(GameSortFragment.TAG, "-----receive broadcast:" + intent.getAction());
		if (intent.getAction().equals("com.soltebex.xiawan.game_info_changed")) {
			GameInfo gameInfo = (GameInfo) intent.getSerializableExtra("game_info");
			owner.updateGame(gameInfo);
			// updateGame doesn't notify the adapter, so the shown list is handed back to it here.
			owner.adapter.setItems(owner.shownGames);
		} else if (intent.getAction().equals("com.soltebex.xiawan.logined")) {
			// Both lists are emptied first so games loaded before the login don't stay on screen
			// while the reload runs.
			if (owner.allGames != null && owner.allGames.size() > 0) {
				owner.allGames.clear();
				owner.shownGames.clear();
				owner.adapter.setItems(owner.shownGames);
			}
			owner.refresh();
		} else if (intent.getAction().equals("com.soltebex.xiawan.appexit")) {
			// nothing to do on app exit
		} else if (intent.getAction().equals("com.soltebex.xiawan.city_changed")) {
			// A new thread is built each time because a Java Thread object can be started only
			// once.
			owner.schoolLoader = owner.new SchoolLoadThread();
			owner.schoolLoader.start();
			owner.refresh();
		} else if (intent.getAction().equals("com.soltebex.xiawan.game_created")) {
			owner.refresh();
		} else if (intent.getAction().equals("com.soltebex.xiawan.game_deleted")) {
			owner.removeGame(intent.getStringExtra("game_id"));
		}
	}
}
