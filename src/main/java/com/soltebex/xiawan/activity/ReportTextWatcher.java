/*
 * After each edit of the report text, replaces a trailing newline with a space, then asks the
 * activity to refresh its count.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听举报内容
 */
final class ReportTextWatcher implements TextWatcher {

  final ReportActivity activity;

  ReportTextWatcher(ReportActivity activity) {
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
    final String content = s.toString();
    // Only the last character is checked: "ab\n" becomes "ab ". Editing s here re-enters this
    // method, which then finds no trailing newline.
    if (s.length() > 0 && content.substring(content.length() - 1).equals("\n")) {
      s.delete(s.length() - 1, s.length());
      s.append(" ");
    }
    activity.updateCount();
  }
}
