/*
 * Delete action for the own-comment dialog. It asks the activity to delete the comment held by the
 * GameCommentMenuClick that built it.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class GameCommentMenuDeleteClick implements android.view.View.OnClickListener {

	final GameCommentMenuClick parent;

	GameCommentMenuDeleteClick(GameCommentMenuClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.deleteComment(parent.comment);
	}
}
