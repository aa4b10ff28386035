/*
 * First stage of opening the city search on click: marks the search as open and slides the input
 * panel over 150 ms. SearchOpenAnimationListener continues the sequence when the slide ends.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.animation.ViewSlideAnimation;

final class SearchOpenListener implements View.OnClickListener {
	final CityListActivity cityListActivity;

	SearchOpenListener(CityListActivity cityListActivity) {
		this.cityListActivity = cityListActivity;

	}

	@Override
	public final void onClick(View view) {
		// The flag is set before the slide starts, so a second tap during the animation is
		// ignored.
		if (!cityListActivity.historyLoaded) {
			cityListActivity.historyLoaded = true;

			ViewSlideAnimation viewSlideAnimation = new ViewSlideAnimation(
					cityListActivity.searchInputPanel, 0);
			viewSlideAnimation.setDuration(150L);
			viewSlideAnimation.setInterpolator(new DecelerateInterpolator());
			viewSlideAnimation
					.setAnimationListener(new SearchOpenAnimationListener(this));
			cityListActivity.searchInputPanel.startAnimation(viewSlideAnimation);
		}
	}
}
