/*
 * Makes the view visible and animates its translationY from 600 down to 0 over 300 ms, eased by a
 * BackEaseEvaluator set to 150.
 */
package com.soltebex.xiawan.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.soltebex.xiawan.animation.BackEaseEvaluator;

final class SlideInRunnable implements Runnable {
	final ShareMenuWindow owner;
	final View view;
	
	SlideInRunnable(ShareMenuWindow owner, View v) {
		this.owner = owner;
		this.view = v;
	}
	@Override
	public final void run() {
		// The view is made visible first so that the slide can be seen from its first frame.
		view.setVisibility(View.VISIBLE);
		ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[] {600.0F, 0.0F});
		animator.setDuration(300L);
		BackEaseEvaluator evaluator = new BackEaseEvaluator();
		evaluator.setProgress(150.0F);
		animator.setEvaluator(evaluator);
		animator.start();
	}
}
