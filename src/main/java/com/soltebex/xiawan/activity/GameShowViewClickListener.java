/*
 * Click handler that opens the game detail share menu through GameShowActivity.showShareMenu.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameShowViewClickListener implements View.OnClickListener {

  final GameShowActivity activity;

  GameShowViewClickListener(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The clicked view anchors the share menu.
    GameShowActivity.showShareMenu(activity, v);

  }
}
