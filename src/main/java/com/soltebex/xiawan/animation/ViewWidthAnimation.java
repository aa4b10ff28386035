/*
 * Animation that sets a view's layout width each frame. Mode 0 grows it from 0 to targetWidth,
 * whatever the current width is; any other mode shrinks it from the width measured at construction
 * down to 0.
 */
package com.soltebex.xiawan.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewWidthAnimation extends Animation {
	private View view;
	private float targetWidth;
	private float startWidth;

	private int mode;

	public ViewWidthAnimation(View view, int mode, float targetWidth) {
		super();
		this.view = view;
		this.mode = mode;
		this.startWidth = view.getMeasuredWidth();
		this.targetWidth = targetWidth;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Example: targetWidth 300 at interpolatedTime 0.5 gives a width of 150.
		if (mode == 0)
			params.width = (int) (interpolatedTime * (float) targetWidth);
		else
			params.width = (int) (startWidth * (float) (1.0f - interpolatedTime));

		view.setLayoutParams(params);
	}
}
