/*
 * Consumes every Enter key event, both down and up, so the view never receives it. All other keys
 * pass through because the listener returns false for them.
 */
package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 屏蔽回车的listener
 */
final class EnterKeyListener implements View.OnKeyListener {

  final ReportActivity activity;

  EnterKeyListener(ReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_ENTER;
  }
}
