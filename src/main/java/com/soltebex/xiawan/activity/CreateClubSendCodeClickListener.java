/*
 * Debounced handler for the create-club send-code button: it hides the keyboard, checks the phone
 * field, then checks connectivity, and only then asks the server for a code, passing a callback
 * that reports back through this listener.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class CreateClubSendCodeClickListener extends DebouncedClickListener {
	final CreateClubActivity activity;
	
	CreateClubSendCodeClickListener(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
    public final void onDebouncedClick(View v) {
        AppUtil.hideKeyboard(activity);
        if(StringUtils.isPhoneNumber(activity.phoneEdit.getText().toString())){
            if(AppUtil.isNetworkAvailable(activity)){
                ServerApi.sendVerifyCode(activity.phoneEdit.getText().toString(),new CreateClubSendCodeCallback(this));
            }else {
                activity.showToast(R.string.toast_network_unavailable);
            }
        }else {
            // An invalid number marks the phone field as an error and shows a toast; no request is
            // sent.
            activity.showPhoneError();
            activity.showToast(R.string.error_phone_input);
        }
    }
}
