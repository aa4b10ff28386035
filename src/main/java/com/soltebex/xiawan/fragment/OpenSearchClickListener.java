/*
 * Opens the game search screen from the owning fragment when its view is tapped; no extras are
 * passed.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameSearchActivity;

final class OpenSearchClickListener implements View.OnClickListener {

	final GameSortFragment owner;
	
	OpenSearchClickListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.hostActivity, GameSearchActivity.class);
		owner.startActivity(intent);
	}
}
