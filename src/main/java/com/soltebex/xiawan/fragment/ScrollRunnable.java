/*
 * Task that scrolls the fragment's scroll view horizontally by selectedOffset pixels.
 */
package com.soltebex.xiawan.fragment;

final class ScrollRunnable implements Runnable {
	final EmotionPanelFragment fragment;

	ScrollRunnable(final EmotionPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.scrollView.scrollBy(fragment.selectedOffset, 0);
	}
}
