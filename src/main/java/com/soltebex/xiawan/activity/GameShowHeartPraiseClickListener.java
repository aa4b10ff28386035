/*
 * Heart button handler that toggles the like through GameShowActivity.togglePraise, acting through
 * onLoggedInClick like the praise case of the action listener.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.view.View;

import com.soltebex.xiawan.activityresult.LoginClickListener;

final class GameShowHeartPraiseClickListener extends LoginClickListener {

  final GameShowActivity activity;

  GameShowHeartPraiseClickListener(GameShowActivity activity, Activity loginatyivty) {
    super(loginatyivty);
    this.activity = activity;
  }

  @Override
  public final void onLoggedInClick(View v) {
    GameShowActivity.togglePraise(activity);
  }
}
