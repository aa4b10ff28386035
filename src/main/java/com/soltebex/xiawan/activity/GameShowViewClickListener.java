package com.soltebex.xiawan.activity;

import android.view.View;

final class GameShowViewClickListener implements View.OnClickListener {

  final GameShowActivity activity;

  GameShowViewClickListener(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The clicked view is passed on so handleViewClick can dispatch on it.
    GameShowActivity.showShareMenu(activity, v);

  }
}
