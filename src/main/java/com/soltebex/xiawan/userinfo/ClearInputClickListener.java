/*
 * Click handler for the input dialog's clear icon; emptying the field also fires InputTextWatcher,
 * which disables OK.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {

	ClearInputClickListener(UserInfoEditor editor2) {
		editor = editor2;
	}

	@Override
	public final void onClick(View v) {
		editor.inputEdit.setText("");
	}

	final UserInfoEditor editor;
}
