/*
 * When clicked while the share menu is showing, plays the menu's exit animation on its item
 * layout.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ShareMenuWindow popup;
	
	DismissClickListener(ShareMenuWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.isShowing()) {
			popup.animateItemsOut(popup.layout);
		}
	}
}
