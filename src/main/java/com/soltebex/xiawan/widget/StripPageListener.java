/*
 * Each pager event updates the strip first and is then forwarded to the strip's
 * delegatePageListener if one is set. Scrolling writes the position and offset that the strip's
 * onDraw interpolates with, selection recolours the tabs, and the idle state settles the strip on
 * the current page's tab.
 */
package com.soltebex.xiawan.widget;

import android.support.v4.view.ViewPager;

/**
 * Moves PagerSlidingTabStrip's indicator with its pager and passes the events on to the strip's
 * own page listener.
 */
final class StripPageListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;

	StripPageListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.currentPositionOffset = positionOffset;
		if (position < strip.getTabCount()) {
			// The pixel offset is the fraction of the current tab's width: 0.5 of a 200 px tab
			// scrolls 100 px further.
			strip.scrollToChild(position, (int) (positionOffset * strip.getTab(position).getWidth()));
		}
		strip.invalidate();
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		strip.updateTabStyles();
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Once scrolling ends, the strip aligns with the final page at zero offset.
			strip.scrollToChild(strip.pager.getCurrentItem(), 0);
		}
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageScrollStateChanged(state);
		}
	}
}
