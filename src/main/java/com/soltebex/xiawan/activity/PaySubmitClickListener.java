/*
 * Connects PayActivity's pay button to requestOrder; DebouncedClickListener delivers the click as
 * onDebouncedClick.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

/**
 * The pay button: orders the chosen amount.
 */
final class PaySubmitClickListener extends DebouncedClickListener {
	final PayActivity activity;

	PaySubmitClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		activity.requestOrder();
	}
}
