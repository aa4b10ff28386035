/*
 * Applies the animation thread's checked value to its switch when run.
 */
package com.soltebex.xiawan.widget;

final class SwitchCheckedRunnable implements Runnable {
	final SwitchAnimThread thread;
	
	SwitchCheckedRunnable(SwitchAnimThread thread) {
		this.thread = thread;
	}
	
	@Override
	public final void run() {
		thread.owner.setChecked(thread.checked);
	}
}
