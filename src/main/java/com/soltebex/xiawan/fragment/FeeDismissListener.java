/*
 * When the fee popup closes, unselects the fee button and stamps the close time that onClick
 * checks to ignore quick re-taps.
 */
package com.soltebex.xiawan.fragment;

import android.widget.PopupWindow;

final class FeeDismissListener implements PopupWindow.OnDismissListener {
	final GameSortFragment owner;

	FeeDismissListener(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.feeButton.setSelected(false);
		owner.feeDismissTime = System.currentTimeMillis();
	}
}
