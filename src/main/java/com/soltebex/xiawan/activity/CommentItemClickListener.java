/*
 * Handles taps on a comment row of the game detail screen. A tap is dropped when it comes too soon
 * after an earlier one recorded in the view's tag, or when the user is not logged in. If the
 * comment's position belongs to the current user, a one-item delete dialog opens; otherwise the
 * reply input opens, addressed to replyTo and anchored to the row's on-screen view.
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

final class CommentItemClickListener implements View.OnClickListener {

  final GameShowActivity activity;
  final int position;
  final GameCommentBean bean;
  final HashMap itemMap;
  final String replyTo;

  CommentItemClickListener(GameShowActivity activity, int position, GameCommentBean bean, HashMap itemMap, String replyTo) {
    this.activity = activity;
    this.position = position;
    this.bean = bean;
    this.itemMap = itemMap;
    this.replyTo = replyTo;
  }

  @Override
  public final void onClick(View v) {

    // A missing tag lets the tap through; a stored time less than 200 ms old ends the click here.
    Long lastClickTime = (Long) v.getTag(-104);
    if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 200) {
      // 避免多次点击
      return;
    }

    // 需已登录
    if (!AppUtil.isLoggedIn(activity)) {
      return;
    }

    //删除评论
    if (GameShowActivity.isCurrentUser(activity, position)) {
      List<DialogBuilder.DialogItem> itemList = new ArrayList<>();
      itemList.add(new DialogBuilder.DialogItem(activity.getString(R.string.delete), new CommentDeleteClickListener(this)));
      // The empty title leaves a dialog that shows only the delete item.
      new DialogBuilder(activity, "", itemList).show();
    } else {
      //回复评论
      int position = activity.commentList.indexOf(itemMap);
      // getChildAt counts only views now on screen, e.g. index 3 with first visible 1 and one
      // header gives child 3; a row scrolled away gives null.
      View itemV = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition() + activity.listView.getHeaderViewsCount());//这样即可拿到屏幕上所看到的itemview
      GameShowActivity.showCommentInput(activity, replyTo, bean, activity.getString(R.string.reply_somebody, replyTo), itemV);
    }
  }
}
