/*
 * Shows or hides the filter panel as the finger drags over the game list. ACTION_DOWN records the
 * start y, and each ACTION_MOVE compares the current y with it against a 20dp threshold. It always
 * returns false, so the list still gets every touch event.
 */
package com.soltebex.xiawan.fragment;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.soltebex.xiawan.util.DensityUtils;

final class ListTouchListener implements View.OnTouchListener {

	ListTouchListener(GameSortFragment fragment) {
		this.owner = fragment;
		this.touchPoint = new Point();
	}

	final GameSortFragment owner;

	private Point touchPoint;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!owner.animating) {
				// Drags count only while the list is scrolled or cannot show every row at once;
				// hiding also needs the first row to be off-screen.
				if (owner.listView.getFirstVisiblePosition() != 0
						|| owner.listView.getLastVisiblePosition() < owner.shownGames
								.size()) {
					float offset = event.getY() - touchPoint.y;
					if (offset > 0) { // 下滑
						if (offset > DensityUtils.dpToPx(20.0F, owner.hostActivity)
								&& !owner.panelReady) {
							GameSortFragment.showFilterPanel(owner);
							// Resetting the start point after a show makes the next direction
							// change measure from here rather than from the first touch.
							touchPoint.y = (int) event.getY();
						}
					} else { // 上滑
						if (owner.listView.getFirstVisiblePosition() != 0
								&& offset < -DensityUtils.dpToPx(20.0F,
										owner.hostActivity) && owner.panelReady) {
							GameSortFragment.hideFilterPanel(owner);
							// 显示后再松手滑上，得更新touchPoint，避免判断不准
							touchPoint.y = (int) event.getY();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchPoint.y = (int) event.getY();
			break;
		}
		return false;
	}
}
