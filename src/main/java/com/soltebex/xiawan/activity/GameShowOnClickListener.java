/*
 * Click handler that opens the game detail report popup through GameShowActivity.showReportPopup.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameShowOnClickListener implements View.OnClickListener {

  final GameShowActivity activity;

  GameShowOnClickListener(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    GameShowActivity.showReportPopup(activity);
  }
}
