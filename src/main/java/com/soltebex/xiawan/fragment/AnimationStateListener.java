/*
 * Tracks the filter panel animation on the owning GameSortFragment: animating is true only between
 * start and end, and the touch and scroll listeners check it before starting another show or hide.
 */
package com.soltebex.xiawan.fragment;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {

	final GameSortFragment owner;

	AnimationStateListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// do nothing
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.animating = false;
		owner.panelReady = false;
	}
}
