/*
 * Load-more listener for the comment list. Each request asks ServerApi for a page of the current
 * game's comments, using activity.pageIndex as the cursor; the shared commentCallback handles the
 * reply.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class GameCommentRefreshListener implements FanrRefreshListView.LoadMoreListener {

	final GameCommentActivity activity;

	GameCommentRefreshListener(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// GameCommentResponseHandler treats pageIndex 0 as a first page, and after each non-empty
		// page it sets pageIndex to the last comment's id.
		ServerApi.getInstance(activity).getGameCommentsPage(activity.gameInfo.getGame_id(), String.valueOf(activity.pageIndex), activity.commentCallback);
	}
}
