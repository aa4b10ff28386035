/*
 * Keeps the input dialog's buttons in step with its text field after every edit.
 */
package com.soltebex.xiawan.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
	
	final UserInfoEditor editor;

	InputTextWatcher(UserInfoEditor ClassName) {
		editor = ClassName;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Empty text disables OK and hides the clear icon, while any character, e.g. "a", enables
		// OK and shows the icon.
		editor.okButton.setEnabled(!editor.inputEdit.getText().toString().isEmpty());
		editor.clearButton
				.setVisibility(editor.inputEdit.getText().toString().length() == 0 ? View.GONE
						: View.VISIBLE);

	}
}
