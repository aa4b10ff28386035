/*
 * Watches the touches that reach the whole window: a down near the left edge starts tracking, and
 * a matching up calls onBackPressed. The flag set through setSwipeBackEnable turns the check off.
 */
package com.soltebex.xiawan.lib.swipback;

import android.view.MotionEvent;

import com.soltebex.xiawan.activity.BaseActivity;
import com.soltebex.xiawan.util.DensityUtils;

/**
 * A screen that closes when swiped right from its left edge (as if pressing back), unless the
 * screen turns that off, e.g. while a pager is not on its first page.
 */
public class SwipeBackActivity extends BaseActivity {
	/**
	 * Width of the left edge zone in dp, turned into pixels on each down.
	 */
	private static final float EDGE_DP = 24f;

	private boolean swipeBackEnabled = true;
	private boolean tracking;
	private float downX;
	private float downY;

	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnabled = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When disabled, every event goes straight to the normal dispatch.
		if (swipeBackEnabled) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// Only a down inside the edge zone can lead to a back swipe.
				tracking = downX < DensityUtils.dpToPx(EDGE_DP, this);
				break;
			case MotionEvent.ACTION_UP:
				// For example, with a width of 1080 the threshold is 360. A swipe with dx 400 and
				// dy 150 passes, because 400 is more than 300.
				float dx = ev.getX() - downX;
				// A swipe counts when it crosses a third of the width and is mostly horizontal.
				if (tracking && dx > getWindow().getDecorView().getWidth() / 3f
						&& dx > 2 * Math.abs(ev.getY() - downY)) {
					tracking = false;
					onBackPressed();
					// The up is consumed, so views under the finger never receive it.
					return true;
				}
				tracking = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
