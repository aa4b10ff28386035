/*
 * Keyboard-shift listener for the comment list. When the height changes from oh to h, it scrolls
 * the list relative to anchorView and the input panel, and it sets replyPending so the idle state
 * that follows does not close the input.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

final class GameCommentScrollListener implements FanrRefreshListView.OnKeyboardShiftListener {

	final GameCommentActivity activity;

	GameCommentScrollListener(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardShift(int oh, int h) {
		if (activity.anchorView != null) {

			int pos[] = new int[2];
			activity.anchorView.getLocationOnScreen(pos);
			int commentHeight = activity.anchorView.getMeasuredHeight();
			int phoneHeight = DensityUtils.getScreenSize(activity).y;
			int KIH = activity.commentInputPanel.getMeasuredHeight();
			int buffer;

			if (h > oh) {
				// When the height grows, buffer is the panel height plus the growth minus the
				// space below the row. For example, panel 100, growth 300, screen 1920, row top
				// 1500 and row height 200 give 100+300-220 = 180 px of scroll.
				buffer = KIH + (h - oh) - (phoneHeight - pos[1] - commentHeight);
				activity.listView.smoothScrollBy(buffer, 400);
				activity.replyPending = true;
			} else {
				// When the height shrinks or stays the same, the list scrolls back by the size of
				// the change.
				buffer = -Math.abs(h - oh);
				activity.listView.smoothScrollBy(buffer, 400);
				activity.replyPending = true;
			}
		}
	}
}
