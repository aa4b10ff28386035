/*
 * Sends the loading view's retry action to the same refresh method that pull-to-refresh uses.
 */
package com.soltebex.xiawan.fragment;

import com.soltebex.xiawan.widget.AnanLoadingView;

final class RetryListener implements AnanLoadingView.RetryListener {

	final GameSortFragment owner;

	RetryListener(GameSortFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onRetry() {
		owner.refresh();
	}

}
