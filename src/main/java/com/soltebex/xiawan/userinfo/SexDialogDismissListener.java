/*
 * Closes the sex dialog when either radio button is clicked; a separate change listener handles
 * the value itself.
 */
package com.soltebex.xiawan.userinfo;

import android.view.View;

final class SexDialogDismissListener implements View.OnClickListener {

	final UserInfoPage page;

	SexDialogDismissListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.sexDialog.dismiss();
	}
}
