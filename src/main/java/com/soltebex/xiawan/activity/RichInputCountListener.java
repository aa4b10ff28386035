/*
 * Converts the remaining-character count into units of three, rounded away from zero. It shows the
 * result in tipsView, in red once the count is negative.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.AnanEditText;

/**
 * 剩余字数变化监听器
 */
final class RichInputCountListener implements AnanEditText.OnLimitListener {

  final RichInputActivity activity;

  RichInputCountListener(RichInputActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRemainingChanged(int i) {
    if (i < 0) {
      // Java division truncates, so subtracting one rounds down. For example, -4 gives -1 - 1 =
      // -2, while -3 gives -1.
      final int remainSector = i % 3 == 0 ? i / 3 : (i / 3 - 1);
      activity.tipsView.setTextColor(activity.getResources().getColor(R.color.time_count_red));
      activity.tipsView.setText(String.valueOf(remainSector));
    } else {
      // Adding one rounds up. For example, 4 gives 1 + 1 = 2, 6 gives 2, and 0 gives 0.
      final int remainSector = i % 3 == 0 ? i / 3 : (i / 3 + 1);
      activity.tipsView.setTextColor(activity.getResources().getColor(R.color.comment_edit_hint));
      activity.tipsView.setText(String.valueOf(remainSector));
    }
  }
}
