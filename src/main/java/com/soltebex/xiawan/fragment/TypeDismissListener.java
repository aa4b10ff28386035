/*
 * When the type popup closes, unselects the type button and stamps the close time onClick uses to
 * ignore quick re-taps.
 */
package com.soltebex.xiawan.fragment;

import android.widget.PopupWindow;

final class TypeDismissListener implements PopupWindow.OnDismissListener {
	final GameSortFragment owner;

	TypeDismissListener(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.typeButton.setSelected(false);
		owner.typeDismissTime = System.currentTimeMillis();
	}
}
