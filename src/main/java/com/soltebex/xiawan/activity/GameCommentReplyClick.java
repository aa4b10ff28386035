/*
 * Click handler for a reply row. Clicks within 200 ms of the time kept under view tag -104, or by
 * a user who is not logged in, do nothing. A reply the current user owns (per isSelf on position)
 * gets a dialog whose only item deletes it; anyone else's opens the reply input addressed to
 * replyName.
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

final class GameCommentReplyClick implements View.OnClickListener {

	final GameCommentActivity activity;
	final int position;
	final GameCommentBean comment;
	final HashMap replies;
	final String replyName;

	GameCommentReplyClick(GameCommentActivity activity, int position, GameCommentBean comment, HashMap replies, String replyName) {
		this.activity = activity;
		this.position = position;
		this.comment = comment;
		this.replies = replies;
		this.replyName = replyName;
	}

	@Override
	public void onClick(View v) {
		// A missing tag counts as no recent click; a tag of 1000 with a click at 1300 gives 300
		// ms, which passes.
		Long time = (Long) v.getTag(-104);
		if ((time == null || System.currentTimeMillis() - time >= 200) && AppUtil.isLoggedIn(activity)) {
			if (GameCommentActivity.isSelf(activity, position)) {
				List<DialogBuilder.DialogItem> items = new ArrayList<DialogBuilder.DialogItem>();
				DialogBuilder.DialogItem deleteItem = new DialogBuilder.DialogItem(activity.getString(R.string.delete), new GameCommentReplyDeleteClick(this));
				items.add(deleteItem);
				DialogBuilder dialog = new DialogBuilder(activity, "", items);
				dialog.show();
			} else {
				// Finds the replies map's row on screen: adapter index 7, first visible 5 and one
				// header view give child 3, which showReplyInput receives as the row view.
				int idx = activity.adapterData.indexOf(replies);
				View v1 = activity.listView.getChildAt(idx - activity.listView.getFirstVisiblePosition() + activity.listView.getHeaderViewsCount());
				activity.showReplyInput(replyName, comment, activity.getString(R.string.reply_somebody, replyName), v1);
			}
		}
	}
}
