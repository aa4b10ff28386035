/*
 * Sets the slid-out view to INVISIBLE when the animation ends, which keeps its space in the
 * layout. The start, repeat and cancel callbacks do nothing.
 */
package com.soltebex.xiawan.widget;

import android.animation.Animator;
import android.view.View;

final class SlideOutAnimatorListener implements Animator.AnimatorListener {
	final SlideOutRunnable slideOut;
	
	SlideOutAnimatorListener(SlideOutRunnable slideOut) {
		this.slideOut = slideOut;
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		slideOut.view.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}
}
