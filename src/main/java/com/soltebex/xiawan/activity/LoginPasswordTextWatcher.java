package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltebex.xiawan.R;

/**
 * Password field watcher: restores the normal text colour on every edit and toggles the clear
 * button.
 */
final class LoginPasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        this.activity.mEtPwd.setTextColor(this.activity.getResources().getColor(R.color.text_66));
        int i = this.activity.mEtPwd.getText().toString().length();
        // 8 is View.GONE, 0 is View.VISIBLE; the clear button shows only when there is text.
        int j = i == 0 ? View.GONE : View.VISIBLE;
        this.activity.mIvPwdClear.setVisibility(j);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
