/*
 * Click handler that dismisses the activity's deleteDialog without sending any request.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameControlDismissClick implements View.OnClickListener {

	final GameControlActivity activity;

	GameControlDismissClick(GameControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
}
