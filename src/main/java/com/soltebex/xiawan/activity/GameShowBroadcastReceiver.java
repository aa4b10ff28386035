/*
 * Keeps the game detail screen in step with app-wide broadcasts, dispatching on the action string.
 * Payment success and game creation reload the detail with hasReported set, login reloads it with
 * hasReported cleared, a comment change reloads the comments, and a join marks the user as joined.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GameShowBroadcastReceiver extends BroadcastReceiver {

  final GameShowActivity activity;

  GameShowBroadcastReceiver(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context pContext, Intent pIntent) {
    Log.i(GameShowActivity.TAG, "-----receive broadcast:" + pIntent.getAction());
    if (pIntent.getAction().equals("com.soltebex.xiawan.game_pay_success") || pIntent.getAction().equals("com.soltebex.xiawan.game_created")) {
      // With hasReported true, the 7002 response skips rebuilding header, info and comments and
      // only refreshes the funding panel; the login case clears it so the whole page is rebuilt.
      activity.hasReported = true;
      activity.requestGameDetail();

    } else if (pIntent.getAction().equals("com.soltebex.xiawan.game_comment_changed")) {

      //评论改变，刷新列表
      GameShowActivity.refreshComments(activity);
    } else if (pIntent.getAction().equals("com.soltebex.xiawan.game_joined")) {

      GameShowActivity.markJoined(activity);

    } else if (pIntent.getAction().equals("com.soltebex.xiawan.logined")) {
      activity.hasReported = false;
      activity.requestGameDetail();
    }


  }
}
