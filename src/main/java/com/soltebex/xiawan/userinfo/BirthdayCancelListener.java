/*
 * Closes the birthday dialog without copying the pending date into page.birthday, so nothing is
 * submitted.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

/**
* 取消修改生日
*/
final class BirthdayCancelListener implements View.OnClickListener {

	final UserInfoPage page;

	BirthdayCancelListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.birthdayDialog.dismiss();
	}
}
