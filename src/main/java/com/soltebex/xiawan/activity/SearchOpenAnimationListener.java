/*
 * Second stage of opening the city search, started when the input panel's slide ends. It switches
 * the panel to the theme colour, changes the search field's input type and starts a 150 ms width
 * animation on the close button. SearchOpenEndListener is chained onto that animation for the
 * final stage.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.animation.ViewWidthAnimation;

final class SearchOpenAnimationListener implements Animation.AnimationListener {
	final SearchOpenListener searchOpenListener;

	SearchOpenAnimationListener(SearchOpenListener searchOpenListener) {
		this.searchOpenListener = searchOpenListener;

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		searchOpenListener.cityListActivity.searchInputPanel
				.setBackgroundColor(searchOpenListener.cityListActivity.getResources().getColor(
						R.color.color_theme));
		searchOpenListener.cityListActivity.searchEditText
				.setInputType(192);
		// The button's measured height is one of the animation's arguments; that value is only
		// meaningful after the button has been laid out.
		ViewWidthAnimation viewWidthAnimation = new ViewWidthAnimation(
				searchOpenListener.cityListActivity.closeButton, 0,
				searchOpenListener.cityListActivity.closeButton.getMeasuredHeight());
		viewWidthAnimation.setDuration(150L);
		viewWidthAnimation.setInterpolator(new DecelerateInterpolator());
		viewWidthAnimation
				.setAnimationListener(new SearchOpenEndListener(this));
		searchOpenListener.cityListActivity.closeButton.startAnimation(viewWidthAnimation);
	}

	/**
	 * Only the end of the slide triggers work; start and repeat events need nothing.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
