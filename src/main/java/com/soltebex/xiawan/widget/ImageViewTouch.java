/*
 * Every touch event goes first to a ScaleGestureDetector, and to a GestureDetector only while no
 * pinch is in progress. Both report to one TouchGestureListener built around this view, which
 * works the zoom and pan kept by ImageViewTouchBase. Returning true keeps the view receiving the
 * rest of each gesture.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that the user zooms with two fingers or a double tap and pans by dragging.
 * Single taps and long presses reach the view's click and long-click listeners.
 */
public class ImageViewTouch extends ImageViewTouchBase {
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TouchGestureListener listener = new TouchGestureListener(this);
		scaleDetector = new ScaleGestureDetector(context, listener);
		gestureDetector = new GestureDetector(context, listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Holding back the plain detector during a pinch keeps the fingers' movement from also
		// being read as a drag or a tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
