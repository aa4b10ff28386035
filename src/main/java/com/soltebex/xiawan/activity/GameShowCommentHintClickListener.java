package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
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
    // A null target starts a top-level comment rather than a reply, written in the full-screen
    // input with the default hint; onActivityResult (1071) sends it. 70 characters fill the 210
    // bytes that a comment may take.
    activity.replyTarget = null;
    Intent intent = new Intent(activity, RichInputActivity.class);
    intent.putExtra("limit_count", 70);
    intent.putExtra("actionbar_title", activity.getString(R.string.comment));
    intent.putExtra("hint_text", activity.getString(R.string.hint_comment_default));
    activity.startActivityForResult(intent, 1071);
  }
}
