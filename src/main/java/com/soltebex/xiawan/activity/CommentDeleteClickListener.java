/*
 * Delete action in a comment row's dialog: asks GameShowActivity to remove the comment bean held
 * by the CommentItemClickListener that built this action.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class CommentDeleteClickListener implements View.OnClickListener {

  final CommentItemClickListener parent;

  CommentDeleteClickListener(CommentItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View v) {
    parent.activity.removeComment(parent.bean);
  }
}
