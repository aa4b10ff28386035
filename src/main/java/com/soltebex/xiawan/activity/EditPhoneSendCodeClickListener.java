/*
 * Debounced handler for the phone-change send-code button: for a valid new number it shows
 * loading, disables the button with waiting text and asks the server for a code, and
 * EditPhoneSendCodeCallback updates that state when the reply arrives.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class EditPhoneSendCodeClickListener extends DebouncedClickListener {
	final EditPhoneActivity activity;
	
	EditPhoneSendCodeClickListener(EditPhoneActivity parent) {
		activity = parent;
	}

	@Override
	public final void onDebouncedClick(View v) {
        AppUtil.hideKeyboard(activity);
        if(StringUtils.isPhoneNumber(activity.newPhoneEdit.getText().toString())){
        	activity.showLoading();
            activity.sendCodeView.setEnabled(false);
            activity.sendCodeView.setText(R.string.waiting_for_send_varify);
            ServerApi.sendVerifyCode(activity.newPhoneEdit.getText().toString(),new EditPhoneSendCodeCallback(this));
        }else {
        	// An invalid number only shows an error and a toast; no request is made and the button
        	// is left as it was.
        	activity.showCodeError(false);
            activity.showToast(R.string.error_phone_input);
        }
	}
}
