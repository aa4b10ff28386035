/*
 * Validates the create-club form in a fixed order, stopping with a toast at the first failing
 * check; when every check passes it shows loading and calls uploadDescImages.
 */
package com.soltebex.xiawan.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class CreateClubSubmitClickListener implements View.OnClickListener {
	final CreateClubActivity activity;
	
	CreateClubSubmitClickListener(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
        AppUtil.hideKeyboard(activity);
        if (TextUtils.isEmpty(activity.logoUrl)) {
            activity.showToast("社团Logo不能为空");
        } else if (TextUtils.isEmpty(activity.clubNameEdit.getText().toString().trim())) {
            activity.showToast("社团名称不能为空");
        } else if (TextUtils.isEmpty(Html.fromHtml(activity.descText).toString().trim())) {
            activity.showToast("社团简介不能为空");
        } else if (TextUtils.isEmpty(activity.manNameEdit.getText().toString().trim())) {
            activity.showToast("负责人不能为空");
        } else if (!StringUtils.isPhoneNumber(activity.phoneEdit.getText().toString())) {
            activity.showPhoneError();
            activity.showToast(R.string.error_phone_input);
        } else if (TextUtils.isEmpty(activity.regCodeEdit.getText().toString())) {
            activity.showToast(R.string.text_reg_varify_hint);
        } else {
            activity.showLoading();
            activity.uploadDescImages();
        }
	}
}
