/*
 * Dismisses the owning share menu window when run.
 */
package com.soltebex.xiawan.widget;

final class DismissRunnable implements Runnable {
	final ShareMenuWindow popup;  
	
	DismissRunnable(ShareMenuWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public final void run() {
		popup.dismiss();
	}
}
