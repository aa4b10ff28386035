/*
 * Handles the reply to a verification-code request from the phone-change screen, reaching the
 * activity through the click listener that sent the request.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class EditPhoneSendCodeCallback extends HttpCallback {
	final EditPhoneSendCodeClickListener parent;
	
	EditPhoneSendCodeCallback(EditPhoneSendCodeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
       // Loading is hidden for both outcomes; success keeps the send button disabled and starts
       // the countdown, while failure re-enables it with resend text so another request can be
       // made.
       parent.activity.hideLoading();
       if(response.result != null && ((DataObject)response.result).isOk()){
           parent.activity.sendCodeView.setEnabled(false);
           parent.activity.showToast(parent.activity.getString(R.string.get_valify_code_success));
           parent.activity.startCountDown();
           
       }else {
           parent.activity.showToast(parent.activity.getString(R.string.get_valify_code_failed));
           parent.activity.sendCodeView.setText(parent.activity.getString(R.string.re_send_valify_code));
           parent.activity.sendCodeView.setEnabled(true);
       }
	}
}
