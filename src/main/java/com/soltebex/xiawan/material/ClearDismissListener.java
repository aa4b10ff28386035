package com.soltebex.xiawan.material;

import android.view.View;

final class ClearDismissListener implements View.OnClickListener {

	final MaterialActivity activity;

	ClearDismissListener(MaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Opens "join a club" through the activity, then closes the popup.
		MaterialActivity.openAddClub(activity);
		activity.popupWindow.dismiss();
	}
}
