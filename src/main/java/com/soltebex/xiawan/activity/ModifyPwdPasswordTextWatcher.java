/*
 * Watches the new password field on the password reset screen. After each edit it resets the text
 * color to text_66 and shows the clear icon only while the field holds text.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltebex.xiawan.R;

final class ModifyPwdPasswordTextWatcher implements TextWatcher {
    final ModifyPwdActivity activity;

    ModifyPwdPasswordTextWatcher(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text,
            int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        this.activity.passwordEditText.setTextColor(this.activity.getResources().getColor(R.color.text_66));
        // Length is read from the field, so zero characters hide the icon with GONE and free its
        // layout space.
        int length = this.activity.passwordEditText.getText().toString().length();
        int visibility = length == 0 ? View.GONE : View.VISIBLE;
        this.activity.passwordClearView.setVisibility(visibility);
    }
}
