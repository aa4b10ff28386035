/*
 * Switches the hosting activity's swipe-back on when the ViewPager's first page is selected and
 * off on the second. Nothing changes if the activity is not a SwipeBackActivity. Scroll and
 * scroll-state callbacks are ignored.
 */
package com.soltebex.xiawan.fragment;

import android.support.v4.view.ViewPager;

import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(MyGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Swipe-back is only allowed on the first page
		if (position == 0 && (fragment.getActivity() instanceof SwipeBackActivity)) {
			((SwipeBackActivity) fragment.getActivity()).setSwipeBackEnable(true);
		}
		// Page indices above 1 leave the swipe-back setting as it was.
		if (position == 1 && (fragment.getActivity() instanceof SwipeBackActivity)) {
			((SwipeBackActivity) fragment.getActivity()).setSwipeBackEnable(false);
		}
	}

	final MyGamesFragment fragment;
}
