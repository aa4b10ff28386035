/*
 * Handles the input dialog's OK button: it stores the typed text in the editor field chosen by
 * fieldType, sends it to the server and closes the dialog.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class ConfirmClickListener implements View.OnClickListener {

	ConfirmClickListener(UserInfoEditor editor2) {
		editor = editor2;
	}

	@Override
	public final void onClick(View v) {
		String input = editor.inputEdit.getText().toString();
		// Cases match TYPE_NICKNAME, TYPE_PHONE and TYPE_EMAIL, and other types do nothing. A
		// nickname is taken as typed, while phone and email must pass validation or a toast asks
		// again and the dialog stays open.
		switch (editor.fieldType) {
		case 0: // '\0'
			editor.nickname = input;
			editor.submitUserInfo();
			editor.inputDialog.dismiss();
			break;

		case 2: // '\002'
			if (StringUtils.isPhoneNumber(input)) {
				editor.mobile = input;
				editor.submitUserInfo();
				editor.inputDialog.dismiss();
			} else {
				PoastToast.createToast(editor.context, "请输入正确的手机号码",
						0).show();
			}
			break;

		case 3: // '\003'
			if (StringUtils.isEmail(input)) {
				editor.email = input;
				editor.submitUserInfo();
				editor.inputDialog.dismiss();
			} else {
				PoastToast.createToast(editor.context, "请输入正确的邮箱",
						0).show();
			}
			break;
		}
	}

	final UserInfoEditor editor;

}
