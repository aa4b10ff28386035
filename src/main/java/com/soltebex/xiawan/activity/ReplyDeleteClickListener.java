/*
 * Delete action in a reply row's dialog: asks GameShowActivity to remove the bean held by the
 * ReplyItemClickListener that built this action.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ReplyDeleteClickListener implements View.OnClickListener {

  final ReplyItemClickListener parent;

  ReplyDeleteClickListener(ReplyItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View v) {
    parent.activity.removeComment(parent.bean);
  }
}
