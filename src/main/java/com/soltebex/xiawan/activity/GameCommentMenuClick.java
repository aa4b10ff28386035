/*
 * Menu click for a comment row. A 200 ms guard on the time stored under view tag -104 and a login
 * check come first. If the comment at position is the user's own, a one-item delete dialog opens;
 * otherwise the reply input opens for replyName, anchored at this row's view.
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

final class GameCommentMenuClick implements View.OnClickListener {

	final GameCommentActivity activity;
	final int position;
	final GameCommentBean comment;
	final HashMap replies;
	final String replyName;

	GameCommentMenuClick(GameCommentActivity activity, int position, GameCommentBean comment, HashMap replies, String replyName) {
		this.activity = activity;
		this.position = position;
		this.comment = comment;
		this.replies = replies;
		this.replyName = replyName;
	}

	@Override
	public void onClick(View v) {
		// With a stored time of 1000 and a click at 1150 the gap is 150 ms, below 200, so the
		// click is ignored; a missing tag lets it through.
		Long time = (Long) v.getTag(-104);
		if ((time == null || System.currentTimeMillis() - time >= 200) && AppUtil.isLoggedIn(activity)) {
			if (GameCommentActivity.isSelf(activity, position)) {
				List<DialogBuilder.DialogItem> items = new ArrayList<DialogBuilder.DialogItem>();
				DialogBuilder.DialogItem deleteItem = new DialogBuilder.DialogItem(activity.getString(R.string.delete), new GameCommentMenuDeleteClick(this));
				items.add(deleteItem);
				DialogBuilder dialog = new DialogBuilder(activity, "", items);
				dialog.show();
			} else {
				// Converts the item's adapter index to a child index among shown rows. For
				// example, index 5 with first visible 3 and one header gives child 3.
				int idx = activity.adapterData.indexOf(replies);
				View v1 = activity.listView.getChildAt(idx - activity.listView.getFirstVisiblePosition() + activity.listView.getHeaderViewsCount());
				activity.showReplyInput(replyName, comment, activity.getString(R.string.reply_somebody, replyName), v1);
			}
		}
	}
}
