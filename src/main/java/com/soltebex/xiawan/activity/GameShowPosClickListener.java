/*
 * Click handler holding a start and an end index; a click passes both, with the activity, to
 * AppUtil.openUserIndex.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.util.AppUtil;

final class GameShowPosClickListener implements View.OnClickListener {

  final GameShowActivity activity;
  final int startIndex;
  final int endIndex;

  GameShowPosClickListener(GameShowActivity activity, int startIndex, int endIndex) {
    this.activity = activity;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  @Override
  public final void onClick(View v) {
    AppUtil.openUserIndex(activity, startIndex, endIndex);
  }
}
