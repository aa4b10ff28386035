package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.LoginClickListener;

final class GameShowCommentHintClickListener extends LoginClickListener {

  final GameShowActivity activity;

  GameShowCommentHintClickListener(GameShowActivity activity, Activity loginActivity) {
    super(loginActivity);
    this.activity = activity;
  }

  @Override
  public final void onLoggedInClick(View v) {
    // A null target and bean start a top-level comment rather than a reply, using the default
    // hint.
    GameShowActivity.showCommentInput(activity, null, null, activity.getString(R.string.hint_comment_default), null);
  }
}
