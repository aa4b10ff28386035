/*
 * Toggles the emotion panel. The current emoVisible value decides whether the activity's static
 * hide helper or show helper runs.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

/**
 * 表情面板开关
 */
final class RichInputToggleClickListener implements View.OnClickListener {

  final RichInputActivity activity;

  RichInputToggleClickListener(RichInputActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.emoVisible) {
      RichInputActivity.hideEmotionPanel(activity);
    } else {
      RichInputActivity.showEmotionPanel(activity);
    }
  }
}
