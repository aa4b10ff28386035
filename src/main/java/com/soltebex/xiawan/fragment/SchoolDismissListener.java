/*
 * When the school popup closes, unselects the school button and stamps the close time onClick uses
 * to ignore quick re-taps.
 */
package com.soltebex.xiawan.fragment;

import android.widget.PopupWindow;

final class SchoolDismissListener implements PopupWindow.OnDismissListener {
	final GameSortFragment owner;

	SchoolDismissListener(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.schoolButton.setSelected(false);
		owner.schoolDismissTime = System.currentTimeMillis();
	}
}
