/*
 * Opens the detail screen for one joined game when its row is clicked, passing the game's id and
 * using the adapter fragment's activity as the context.
 */
package com.soltebex.xiawan.fragment;

import android.content.Context;
import android.view.View;

import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.GameUtils;

final class GameDetailClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		GameUtils.openGameDetail(((Context) (owner.fragment.activity5)), game.getGame_id());
	}

	final GameInfo game;
	final JoinedGamesFragment.JoinedGameAdapter owner;

	GameDetailClickListener(JoinedGamesFragment.JoinedGameAdapter owner, GameInfo game) {
		this.owner = owner;
		this.game = game;
	}
}
