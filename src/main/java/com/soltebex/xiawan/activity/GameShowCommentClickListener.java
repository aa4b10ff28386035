/*
 * Click handler of the show-more footer under the comment preview; it opens GameCommentActivity
 * with the current gameInfo, reached through the data handler's activity.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class GameShowCommentClickListener implements View.OnClickListener {

  final GameShowDataHandler handler;

  GameShowCommentClickListener(GameShowDataHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(handler.activity, GameCommentActivity.class);
    intent.putExtra("game_info", handler.activity.gameInfo);
    handler.activity.startActivity(intent);
  }
}
