/*
 * Confirm-dialog handler that removes the second picture from the identity activity's list,
 * redraws the pictures and closes the dialog; the list must hold at least two entries.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class AuthImageRemoveSecondListener implements View.OnClickListener {
	final AuthIdentityActivity activity;
	final ConfirmDialog dialog;

	AuthImageRemoveSecondListener(AuthIdentityActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		activity.pictures.remove(1);
		AuthIdentityActivity.refreshPictures(activity);
		dialog.dismiss();
	}
}
