/*
 * Animates the view's translationY from 0 to 600 over 200 ms with a BackEaseEvaluator set to 100,
 * then hides the view through SlideOutAnimatorListener when the animation ends.
 */
package com.soltebex.xiawan.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.soltebex.xiawan.animation.BackEaseEvaluator;

final class SlideOutRunnable implements Runnable {
	final ShareMenuWindow owner;
	final View view;
	
	SlideOutRunnable(ShareMenuWindow owner, View v) {
		this.owner = owner;
		this.view = v;
	}
	
	@Override
	public final void run() {
		view.setVisibility(View.VISIBLE);
		ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[] {0.0F, 600.0F});
		animator.setDuration(200L);
		BackEaseEvaluator evaluator = new BackEaseEvaluator();
		evaluator.setProgress(100.0F);
		animator.setEvaluator(evaluator);
		animator.start();
		// The listener is added right after start, while the 200 ms run is still going, so it
		// still receives the end callback.
		animator.addListener(new SlideOutAnimatorListener(this));
	}
}
