/*
 * Shows the game-share success toast when run, using the application instance as context instead
 * of an activity.
 */
package com.soltebex.xiawan.widget;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

final class ShareSucceedToastRunnable implements Runnable {
	final ShareMenuWindow owner;
	final int messageResId;
	
	ShareSucceedToastRunnable(ShareMenuWindow owner) {
		this.owner = owner;
		this.messageResId = R.string.game_share_succeed;
	}
	
	@Override
	public final void run() {
		PoastToast.createToast(FanrApp.getInstance(), messageResId).show();
	}
}
