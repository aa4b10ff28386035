/*
 * Delete action built by GameCommentReplyClick. It calls the activity's deleteComment with the
 * comment stored in that parent listener.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameCommentReplyDeleteClick implements View.OnClickListener {

	final GameCommentReplyClick parent;

	GameCommentReplyDeleteClick(GameCommentReplyClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.deleteComment(parent.comment);
	}
}
