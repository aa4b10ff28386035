/*
 * Requests a verification code for password reset. A number that passes StringUtils.isPhoneNumber
 * shows loading, disables the send button with a waiting label, and calls ServerApi.sendVerifyCode
 * with a SendValifyCodeCallback tied to this listener. Any other input shakes the fields and shows
 * a phone error toast.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;

final class ModifyPwdSendCodeClickListener extends DebouncedClickListener {
    final ModifyPwdActivity activity;

    ModifyPwdSendCodeClickListener(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        AppUtil.hideKeyboard(this.activity);
        String phone = this.activity.phoneEditText.getText().toString();
        if (StringUtils.isPhoneNumber(phone)) {
            this.activity.showLoading();
            // The button is disabled so repeated taps cannot send another request from it; nothing
            // in this listener turns it back on.
            this.activity.sendCodeButton.setEnabled(false);
            this.activity.sendCodeButton.setText(R.string.waiting_for_send_varify);
            ServerApi.sendVerifyCode(this.activity.phoneEditText.getText()
                    .toString(), new SendValifyCodeCallback(this));
        } else {
            boolean showError = true;
            boolean allowRetry = false;
            boolean showVerifyError = false;
            // The named locals only label the three flags; the shake starts at attempt 1.
            this.activity.shakeFields(1, showError, allowRetry, showVerifyError);
            this.activity.showToast(R.string.error_phone_input);
        }
    }
}
