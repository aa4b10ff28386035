/*
 * Handles the send-verification-code response after hiding the loading indicator. An ok result
 * starts the countdown, toasts success and calls onVerifyCodeSent. A null or failed result
 * re-enables the send button with the resend label and toasts failure.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class SendVerifyCodeCallback extends HttpCallback {

  final SendVerifyCodeClickListener parent;

  SendVerifyCodeCallback(SendVerifyCodeClickListener parent) {
    this.parent = parent;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onResponse(HttpResponse2 hr) {
    parent.activity.hideLoading();
    if (null != hr.result) {
      DataObject<?> dataObject = (DataObject) hr.result;
      if (dataObject != null && dataObject.isOk()) {
        // 开始倒计时
        parent.activity.startTimeGoing();
        parent.activity.showToast(parent.activity.getString(R.string.get_valify_code_success));
        parent.activity.onVerifyCodeSent();
        // Returning here keeps the success path from falling into the failure reset below.
        return;
      }
    }
    parent.activity.sendCodeButton.setText(parent.activity.getString(R.string.re_send_valify_code));
    parent.activity.sendCodeButton.setEnabled(true);
    parent.activity.showToast(parent.activity.getString(R.string.get_valify_code_failed));
  }
}
