/*
 * Handles the reply to a verification-code request made from the create-club screen, reaching the
 * activity through the click listener that sent the request.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class CreateClubSendCodeCallback extends HttpCallback {
	final CreateClubSendCodeClickListener parent;
	

	CreateClubSendCodeCallback(CreateClubSendCodeClickListener clickListener) {
		parent = clickListener;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
        // Success disables the send button and starts the countdown; a null or failed reply shows
        // a network toast and re-enables the button with resend text so the user can try again.
        if(response.result != null && ((DataObject)response.result).isOk()){
            parent.activity.sendCodeView.setEnabled(false);
            parent.activity.showToast(parent.activity.getString(R.string.get_valify_code_success));
            parent.activity.startCountDown();
        }else {
            parent.activity.showToast(parent.activity.getString(R.string.toast_network_unavailable));
            parent.activity.sendCodeView.setText(parent.activity.getString(R.string.re_send_valify_code));
            parent.activity.sendCodeView.setEnabled(true);
        }
	}
}
