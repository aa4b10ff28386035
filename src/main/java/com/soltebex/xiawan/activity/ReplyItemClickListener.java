/*
 * Handles taps on a reply row of the game detail screen. Taps too close to an earlier one recorded
 * in the view's tag, and taps by a logged-out user, are dropped. The current user's own reply gets
 * a one-item delete dialog; any other reply opens the reply input addressed to replyTo, anchored
 * to the row's on-screen view.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ReplyItemClickListener implements View.OnClickListener {

  final GameShowActivity activity;
  final int position;
  final GameCommentBean bean;
  final HashMap itemMap;
  final String replyTo;

  ReplyItemClickListener(GameShowActivity activity, int position, GameCommentBean bean, HashMap itemMap, String replyTo) {
    this.activity = activity;
    this.position = position;
    this.bean = bean;
    this.itemMap = itemMap;
    this.replyTo = replyTo;
  }

  @Override
  public final void onClick(View v) {
    // A missing tag lets the tap through; a stored time less than 200 ms old ends the click.
    Long lastClickTime = (Long) v.getTag(-104);
    if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 200) {
      // 避免多次点击
      return;
    }

    // 需已登录
    if (!AppUtil.isLoggedIn(activity)) {
      return;
    }

    if (GameShowActivity.isCurrentUser(activity, position)) {
      List<DialogBuilder.DialogItem> itemList = new ArrayList<>();
      itemList.add(new DialogBuilder.DialogItem(activity.getString(R.string.delete), new ReplyDeleteClickListener(this)));
      // The empty title leaves only the delete item in the dialog.
      new DialogBuilder(activity, "", itemList).show();
    } else {
      // Shadows the position field with the row's index in commentList, or -1 if itemMap has left
      // the list.
      int position = activity.commentList.indexOf(itemMap);
      // Converts the list index to an on-screen child, e.g. index 4 with first visible 2 and one
      // header gives child 3; an off-screen row gives null.
      View itemV = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition() + activity.listView.getHeaderViewsCount());//这样即可拿到屏幕上所看到的itemview
      GameShowActivity.showCommentInput(activity, replyTo, bean, activity.getString(R.string.reply_somebody, replyTo), itemV);
    }
  }
}
