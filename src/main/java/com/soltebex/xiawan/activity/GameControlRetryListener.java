/*
 * Retry action for the loading view. Offline, it only shows a toast using the application context;
 * online, it sets loading state 1 and calls loadData again.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.PoastToast;

final class GameControlRetryListener implements AnanLoadingView.RetryListener {

	final GameControlActivity activity;

	GameControlRetryListener(GameControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		if (!AppUtil.isNetworkAvailable(activity)) {
			PoastToast.createToast(activity.getApplicationContext(), R.string.unwork_checked).show();
			return;
		}
		// The loading state is set before loadData starts the reload.
		activity.setLoadingState(1);
		activity.loadData();
	}
}
