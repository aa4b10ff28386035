/*
 * After each edit of the password field, resets its text color to text_66. It also shows the
 * field's clear button only while the field holds text.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltebex.xiawan.R;

// 密码输入框变化监听器
final class RegisterConfirmPasswordWatcher implements TextWatcher {

  final RegisterActivity activity;

  RegisterConfirmPasswordWatcher(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    activity.pwdInput.setTextColor(activity.getResources().getColor(R.color.text_66));
    // Reads pwdInput directly rather than s. Length 0 makes the button GONE, which frees its
    // layout space; any other length makes it VISIBLE.
    activity.pwdClearButton.setVisibility((activity.pwdInput.getText().toString().length()) == 0 ? View.GONE : View.VISIBLE);
  }
}
