package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

final class GameCommentBackClick extends DebouncedClickListener {

	final GameCommentActivity activity;

	GameCommentBackClick(GameCommentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posting runs through onDebouncedClick from DebouncedClickListener, not a plain onClick.
	 */
	@Override
	public void onDebouncedClick(View v) {
		GameCommentActivity.submitComment(activity);
	}
}
