package com.soltebex.xiawan.activity;

import android.widget.AbsListView;

final class GameCommentScrollStateListener implements android.widget.AbsListView.OnScrollListener {

	final GameCommentActivity activity;

	GameCommentScrollStateListener(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// An idle state caused by GameCommentScrollListener only clears the flag. Any other
			// scroll that comes to rest closes the comment input.
			if (activity.replyPending) {
				activity.replyPending = false;
			} else {
				GameCommentActivity.hideCommentInput(activity);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
