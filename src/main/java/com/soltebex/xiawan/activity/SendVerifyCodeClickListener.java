/*
 * Debounced click listener for sending a verification code. For a valid phone number it shows
 * loading, disables the send button with a waiting label and requests a code. Otherwise it flags
 * the phone input and toasts an input error.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class SendVerifyCodeClickListener extends DebouncedClickListener {

  final RegisterActivity activity;

  SendVerifyCodeClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDebouncedClick(final View v) {
    AppUtil.hideKeyboard(activity);
    final String phone = activity.phoneInput.getText().toString();
    if (StringUtils.isPhoneNumber(phone)) {
      activity.showLoading();
      // The button stays disabled until SendVerifyCodeCallback re-enables it on failure.
      activity.sendCodeButton.setEnabled(false);
      activity.sendCodeButton.setText(R.string.waiting_for_send_varify);
      ServerApi.sendVerifyCode(activity.phoneInput.getText().toString(), new SendVerifyCodeCallback(this));
    } else {
      activity.showInputError(1, true, false, false);
      activity.showToast(R.string.error_phone_input);
    }
  }
}
