/*
 * On the first layout, records the pager's current page as the strip's position and scrolls that
 * tab into view with no offset.
 */
package com.soltebex.xiawan.widget;

import android.view.ViewTreeObserver;

final class TabScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;
	
	TabScrollLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public final void onGlobalLayout() {
		// The listener removes itself first, so the scroll happens only once.
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}
}
