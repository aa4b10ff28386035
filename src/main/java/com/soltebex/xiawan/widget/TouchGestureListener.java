/*
 * Turns gesture callbacks into changes on one ImageViewTouch: scale factors and focus points go to
 * scaleBy, drag distances to panBy, and taps and long presses to the view's click handlers. A
 * double tap reads minScale, maxScale and getScale to pick its target.
 */
package com.soltebex.xiawan.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Gestures of ImageViewTouch: pinch zooms, drag pans, double tap toggles between fitted and
 * twice the size, single tap and long press go to the view's listeners.
 */
final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener
		implements ScaleGestureDetector.OnScaleGestureListener {
	final ImageViewTouch view;

	TouchGestureListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		view.scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true is what lets the scale detector go on to send onScale for this gesture.
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// True claims the gesture at the down event, so the detector goes on to report scrolls and
		// taps.
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX and distanceY are the old position minus the new one, so they are negated to
		// move the image with the finger.
		view.panBy(-distanceX, -distanceY);
		return true;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// With minScale 1 and maxScale 3: at scale 1 the target is min(2, 3) = 2; at 2.5, which is
		// above 1.5, it goes back to 1.
		float target = view.getScale() > view.minScale * 1.5f ? view.minScale : Math.min(view.minScale * 2f, view.maxScale);
		// scaleBy takes a factor, so the target is divided by the current scale: 2 / 1 = 2, or 1 /
		// 2.5 = 0.4.
		view.scaleBy(target / view.getScale(), e.getX(), e.getY());
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return view.performClick();
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		view.performLongClick();
	}
}
