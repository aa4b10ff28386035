/*
 * Opens the game editor for the game held by the menu listener, unless that game has already
 * finished.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.GameCreateActivity;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class GameEditClickListener implements View.OnClickListener {

	GameEditClickListener(GameMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// A FINISHED game gets a cannot-edit toast instead of the editor.
		if (GameUtils.getGameState(owner.info) == GameInfo.STATE.FINISHED)
			PoastToast.createToast(owner.adapter.fragment.activity, R.string.tips_unable_edit_activity).show();
		else {
			Intent intent = new Intent(owner.adapter.fragment.activity, GameCreateActivity.class);
			intent.putExtra("key_game_info", owner.info);
			// The game is sent under "key_game_info", and request code 10010 identifies this
			// editor's result when it comes back to the fragment.
			owner.adapter.fragment.startActivityForResult(intent, 10010);
		}
	}

	final GameMenuClickListener owner;
}
