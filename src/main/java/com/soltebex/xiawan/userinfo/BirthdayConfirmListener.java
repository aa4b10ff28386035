/*
 * Commits the pending birthday from the date picker, closes the dialog and submits the user info.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

/**
* 确定修改生日
*/
final class BirthdayConfirmListener implements View.OnClickListener {

	final UserInfoPage page;

	BirthdayConfirmListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// birthday2 holds the last date picked; if no date was picked yet, this copies null.
		page.birthday = page.birthday2;

		page.birthdayDialog.dismiss();
		page.submitUserInfo();
	}
}
