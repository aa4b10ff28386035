/*
 * Final stage of opening the city search, run when the close button's width animation ends. It
 * swaps the city list for the search history and readies the search field for typing.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.Animation;

import com.soltebex.xiawan.util.AppUtil;

final class SearchOpenEndListener implements Animation.AnimationListener {

	SearchOpenEndListener(
			SearchOpenAnimationListener searchOpenAnimationListener) {
		this.openAnimationListener = searchOpenAnimationListener;

	}

	/**
	 * Runs once the close button has expanded. It hides the city list, shows the history list,
	 * makes the field focusable, shows the keyboard, focuses the field and moves the cursor to the
	 * end.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		openAnimationListener.searchOpenListener.cityListActivity.cityListView.setVisibility(View.GONE);
		openAnimationListener.searchOpenListener.cityListActivity.showSearchHistory();
		// The field is made focusable before requestFocus below, because a view that cannot take
		// focus ignores the request.
		openAnimationListener.searchOpenListener.cityListActivity.searchEditText.setFocusable(true);
		openAnimationListener.searchOpenListener.cityListActivity.searchEditText.setFocusableInTouchMode(true);
		AppUtil.showKeyboard(openAnimationListener.searchOpenListener.cityListActivity.context,
				openAnimationListener.searchOpenListener.cityListActivity.searchEditText);
		openAnimationListener.searchOpenListener.cityListActivity.searchEditText.requestFocus();
		// Places the cursor after the current text; for "abc" the selection index is 3.
		openAnimationListener.searchOpenListener.cityListActivity.searchEditText
				.setSelection(openAnimationListener.searchOpenListener.cityListActivity.searchEditText.getText()
						.toString().length());
		openAnimationListener.searchOpenListener.cityListActivity.searchInputPanel.clearAnimation();

		// The text is replaced with one space after the cursor was placed, so that selection
		// applied to the old text; setText also notifies any text watchers on the field.
		openAnimationListener.searchOpenListener.cityListActivity.searchEditText.setText(" ");
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final SearchOpenAnimationListener openAnimationListener;
}
