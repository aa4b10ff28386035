/*
 * Re-enables the switch and then applies the thread's checked value, once the unchecked slide
 * finishes.
 */
package com.soltebex.xiawan.widget;

final class SwitchEnableRunnable implements Runnable {
	final SwitchAnimThread thread;
	
	SwitchEnableRunnable(SwitchAnimThread thread) {
		this.thread = thread;
	}
	
	@Override
	public final void run() {
		thread.owner.setEnabled(true);
		thread.owner.setChecked(thread.checked);
	}
}
