/*
 * Validates the phone-change form before submitting: a valid mobile number, a non-empty code and a
 * set counting flag are all required, and the first failing check stops with a toast.
 */
package com.soltebex.xiawan.activity;

import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class EditPhoneSubmitClickListener implements View.OnClickListener {
	final EditPhoneActivity activity;
	
	EditPhoneSubmitClickListener(EditPhoneActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
        AppUtil.hideKeyboard(activity);
        if (!StringUtils.isMobileNumber(activity.newPhoneEdit.getText().toString())) {
        	activity.showCodeError(false);
            activity.showToast(R.string.error_phone_input);
        } else if (TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
            activity.showToast(R.string.text_reg_varify_hint);
        } else if(!activity.counting) {
            activity.showToast(R.string.err_send_varify);
            activity.showCodeError(true);
    	} else {
            activity.showLoading();
            activity.submitPhoneChange();
        }
	}
}
