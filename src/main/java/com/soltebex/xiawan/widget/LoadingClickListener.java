/*
 * On click, calls the retry listener only when the loading view's state is 2. States 0, 1 and any
 * other value do nothing.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class LoadingClickListener implements View.OnClickListener {
	final AnanLoadingView view;
	
	LoadingClickListener(AnanLoadingView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		// With no retry listener set, every click is ignored.
		if (view.retryListener != null) {
			switch (view.state) {
			case 0:
				AnanLoadingView.RetryListener listener0 = view.retryListener;
				break;
			case 1:
				AnanLoadingView.RetryListener listener1 = view.retryListener;
				break;
			case 2:
				view.retryListener.onRetry();
				break;
			default:
				break;
			}
		}
		
	}
}
