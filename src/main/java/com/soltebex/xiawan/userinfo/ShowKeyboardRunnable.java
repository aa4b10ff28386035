/*
 * Task posted after the input dialog opens; it shows the soft keyboard for the editor's text
 * field.
 */
package com.soltebex.xiawan.userinfo;

import com.soltebex.xiawan.util.AppUtil;

final class ShowKeyboardRunnable implements Runnable {

	ShowKeyboardRunnable(UserInfoEditor editor2) {
		editor = editor2;
	}

	@Override
	public final void run() {
		AppUtil.showKeyboard(editor.activity, editor.inputEdit);
	}

	final UserInfoEditor editor;

}
