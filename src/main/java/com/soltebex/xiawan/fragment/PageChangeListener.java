package com.soltebex.xiawan.fragment;

import android.support.v4.view.ViewPager;

import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

/**
 * Only page selection matters here; the scroll callbacks are deliberately empty.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(MyGamesFragment mygamesfragment) {
		fragment = mygamesfragment;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		// Swipe-back is only allowed on the first page
		if (i == 0 && (fragment.getActivity() instanceof SwipeBackActivity)) {
			((SwipeBackActivity) fragment.getActivity()).setSwipeBackEnable(true);
		}
		// Selecting page 1 passes false; any page above 1 leaves the activity's setting as it was.
		if (i == 1 && (fragment.getActivity() instanceof SwipeBackActivity)) {
			((SwipeBackActivity) fragment.getActivity()).setSwipeBackEnable(false);
		}
	}

	final MyGamesFragment fragment;
}
