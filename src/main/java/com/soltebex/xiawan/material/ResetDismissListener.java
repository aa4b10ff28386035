package com.soltebex.xiawan.material;

import android.view.View;

final class ResetDismissListener implements View.OnClickListener {

	final MaterialActivity activity;

	ResetDismissListener(MaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Opens "my clubs" through the activity, then closes the popup.
		MaterialActivity.openMyClub(activity);
		activity.popupWindow.dismiss();
	}
}
