/*
 * Animation that slides a view vertically by changing its top margin each frame. Mode 0 moves the
 * margin from 0 to minus the view's height; any other mode moves it from minus the height back to
 * 0. Only RelativeLayout and LinearLayout params are changed.
 */
package com.soltebex.xiawan.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class ViewSlideAnimation extends Animation {

	private View view;
	private float measuredHeight;
	private int mode;

	public ViewSlideAnimation(View view, int mode) {
		super();
		this.view = view;
		this.mode = mode;
		// Captured once here, so the view must already be measured.
		this.measuredHeight = view.getMeasuredHeight();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// Example with height 200 at interpolatedTime 0.25: mode 0 gives -50 and other modes
			// give -150. The int cast truncates toward zero.
			if (mode == 0)
				params.topMargin = (int) -(interpolatedTime * (float) measuredHeight);
			else
				params.topMargin = (int) -(measuredHeight * (float) (1.0f - interpolatedTime));

			view.setLayoutParams(params);
		} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (mode == 0)
				params.topMargin = (int) -(interpolatedTime * (float) measuredHeight);
			else
				params.topMargin = (int) -(measuredHeight * (float) (1.0f - interpolatedTime));

			view.setLayoutParams(params);
		}
	}
}
