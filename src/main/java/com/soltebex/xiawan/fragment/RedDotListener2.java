/*
 * Reacts to unread-count changes by redrawing the joined games list and, when the list has
 * entries, calling fragment.reload(). onCleared does nothing.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.manager.RedDotManager;

final class RedDotListener2 implements
		RedDotManager.RedDotListener {

	@Override
	public final void onCleared() {
	}

	@Override
	public final void onCountChanged(int count) {
		if (fragment.adapter != null) {
			fragment.adapter.setItems(fragment.joinedGames);
		}
		if (fragment.joinedGames.size() > 0) {
			fragment.reload();
		}
	}

	final JoinedGamesFragment fragment;

	RedDotListener2(JoinedGamesFragment fragment) {
		this.fragment = fragment;
	}
}
