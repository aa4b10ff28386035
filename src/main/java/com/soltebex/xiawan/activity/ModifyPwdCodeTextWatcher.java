/*
 * Watches the verification code field on the password reset screen. After each edit it resets the
 * text color to text_66 and shows the clear icon only while the field holds text.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltebex.xiawan.R;

final class ModifyPwdCodeTextWatcher implements TextWatcher {
    final ModifyPwdActivity activity;

    ModifyPwdCodeTextWatcher(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
            int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.codeEditText.setTextColor(this.activity.getResources().getColor(R.color.text_66));
        // Length is read from the field, so zero characters hide the icon with GONE and free its
        // layout space.
        int length = this.activity.codeEditText.getText().toString().length();
        int visibility = length == 0 ? View.GONE : View.VISIBLE;
        this.activity.codeClearView.setVisibility(visibility);
    }
}
