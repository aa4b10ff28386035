/*
 * Click handler that passes the view given at construction, not the clicked view, to
 * activity.confirmDeleteFee.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameCreateDirectClick implements android.view.View.OnClickListener {

	final GameCreateActivity activity;
	final View view;

	GameCreateDirectClick(GameCreateActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDeleteFee(view);
	}
}
