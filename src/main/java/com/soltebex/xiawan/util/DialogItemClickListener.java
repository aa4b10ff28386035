package com.soltebex.xiawan.util;

import android.app.Dialog;
import android.view.View;

/** A DialogBuilder row: closes the dialog, then runs the row's action. */
final class DialogItemClickListener implements View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener action;

	DialogItemClickListener(Dialog dialog, View.OnClickListener action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (action != null) {
			action.onClick(v);
		}
	}
}
