/*
 * Calls the list's recreatePinnedShadow when run, so the rebuild can be handed to anything that
 * accepts a Runnable.
 */
package com.soltebex.xiawan.widget;

final class PinnedUpdateRunnable implements Runnable {
	final PinnedSectionListView list;
	
	PinnedUpdateRunnable(PinnedSectionListView list) {
		this.list = list;
	}

	@Override
	public final void run() {
		list.recreatePinnedShadow();
	}
}
