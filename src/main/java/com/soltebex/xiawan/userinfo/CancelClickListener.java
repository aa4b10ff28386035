/*
 * Click handler for the input dialog's cancel button; it closes the editor's shared dialog without
 * saving anything.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	CancelClickListener(UserInfoEditor editor2) {
		editor = editor2;
	}

	@Override
	public final void onClick(View v) {
		editor.inputDialog.dismiss();
	}

	final UserInfoEditor editor;

}
