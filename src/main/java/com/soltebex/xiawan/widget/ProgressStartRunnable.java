/*
 * Starts the given AnimationDrawable's frame sequence when run. The progress bar is held alongside
 * it.
 */
package com.soltebex.xiawan.widget;

import android.graphics.drawable.AnimationDrawable;

final class ProgressStartRunnable implements Runnable {
	final AnimationDrawable drawable;
	final AnanProgressBar bar;
	
	ProgressStartRunnable(AnanProgressBar bar, AnimationDrawable drawable) {
		this.bar = bar;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		drawable.start();
	}
}
