/*
 * Closes the school list and returns result code 521, with no data intent, to the caller.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

// 取消点击监听器
final class SchoolCancelClickListener implements View.OnClickListener {

  final SchoolListActivity activity;

  SchoolCancelClickListener(SchoolListActivity schoolListActivity) {
    this.activity = schoolListActivity;
  }

  @Override
  public final void onClick(final View v) {
    // 521 is a custom code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
    activity.setResult(521);
    activity.finish();
  }
}
