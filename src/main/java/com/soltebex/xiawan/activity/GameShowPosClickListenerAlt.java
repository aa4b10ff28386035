/*
 * Click handler holding a start and an end index; a click passes both, with the activity, to
 * AppUtil.openUserIndex, as GameShowPosClickListener does.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.util.AppUtil;

final class GameShowPosClickListenerAlt implements View.OnClickListener {

  final GameShowActivity activity;
  final int startIndex;
  final int endIndex;

  GameShowPosClickListenerAlt(GameShowActivity activity, int startIndex, int endIndex) {
    this.activity = activity;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  @Override
  public final void onClick(View v) {
    AppUtil.openUserIndex(activity, startIndex, endIndex);
  }
}
