/*
 * Tracks the filter panel's slide-in animation: animating is true while it runs, and when it ends
 * animating clears and panelReady becomes true.
 */
package com.soltebex.xiawan.fragment;

import android.view.animation.Animation;

final class FilterAnimationListener implements Animation.AnimationListener {
	final GameSortFragment owner;

	FilterAnimationListener(GameSortFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.animating = false;
		owner.panelReady = true;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
