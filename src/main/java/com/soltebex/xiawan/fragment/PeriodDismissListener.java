/*
 * When the period popup closes, unselects the period button and stamps the close time onClick uses
 * to ignore quick re-taps.
 */
package com.soltebex.xiawan.fragment;

import android.widget.PopupWindow;

final class PeriodDismissListener implements PopupWindow.OnDismissListener {
	final GameSortFragment owner;

	PeriodDismissListener(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.periodButton.setSelected(false);
		owner.periodDismissTime = System.currentTimeMillis();
	}
}
