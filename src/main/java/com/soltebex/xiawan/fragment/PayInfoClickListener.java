/*
 * Opens PayInfoActivity for one joined game when its pay-info control is clicked, starting it from
 * the adapter's fragment.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.PayInfoActivity;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameInfo4MyJoined;

final class PayInfoClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.context, PayInfoActivity.class);
		// The cast throws ClassCastException unless the stored GameInfo is a GameInfo4MyJoined.
		// The game is sent under the "game_info" key.
		intent.putExtra("game_info", (GameInfo4MyJoined) game);
		owner.fragment.startActivity(intent);
	}

	final GameInfo game;
	final JoinedGamesFragment.JoinedGameAdapter owner;

	PayInfoClickListener(JoinedGamesFragment.JoinedGameAdapter owner, GameInfo game) {
		this.owner = owner;
		this.game = game;
	}
}
