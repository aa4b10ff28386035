/*
 * Closes the emotion panel, makes the input view focusable and focused, then opens the soft
 * keyboard on it.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class RichInputFocusClickListener implements View.OnClickListener {

  final RichInputActivity activity;

  RichInputFocusClickListener(RichInputActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    RichInputActivity.hideEmotionPanel(activity);
    // Focusability must be set first, because requestFocus fails on a view that cannot take focus.
    activity.inputView.setFocusable(true);
    activity.inputView.setFocusableInTouchMode(true);
    activity.inputView.requestFocus();
    activity.inputMethodManager.showSoftInput(activity.inputView, 0);
  }
}
