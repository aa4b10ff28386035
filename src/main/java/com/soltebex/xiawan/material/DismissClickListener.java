package com.soltebex.xiawan.material;

import android.view.View;

/**
 * Opens the club help page through the activity, then closes the popup.
 */
final class DismissClickListener implements View.OnClickListener {

	final MaterialActivity activity;

	DismissClickListener(MaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MaterialActivity.openClubHelp(activity);
		activity.popupWindow.dismiss();
	}
}
