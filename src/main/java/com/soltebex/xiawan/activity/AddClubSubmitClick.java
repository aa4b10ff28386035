/*
 * Submit handler for the add-club form. It hides the keyboard and reads both fields trimmed, then
 * calls AddClubActivity.addClub only when both fields are non-empty and the network is available.
 * Otherwise it shows one toast for the first check that fails.
 */
package com.soltebex.xiawan.activity;

import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;

final class AddClubSubmitClick implements View.OnClickListener {

	final AddClubActivity activity;

	AddClubSubmitClick(AddClubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtil.hideKeyboard(activity);
		// Because of the trim, a field holding only spaces counts as empty in the checks below.
		String myclubName = activity.clubNameEdit.getText().toString().trim();
		String myclubNumber = activity.clubNumberEdit.getText().toString().trim();

		if (TextUtils.isEmpty(myclubName)) {
			activity.showToast("社团名称不能为空");
		} else if (TextUtils.isEmpty(myclubNumber)) {
			activity.showToast("社团识别码不能为空");
		} else {
			if (AppUtil.isNetworkAvailable(activity)) {
				AddClubActivity.addClub(activity);
			} else {
				activity.showToast(R.string.toast_network_unavailable);
			}
		}
	}
}
