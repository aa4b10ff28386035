package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

/**
 * The pay button of the confirm screen: orders the fee option.
 */
final class PayConfirmClickListener extends DebouncedClickListener {
	final PayConfirmActivity activity;

	PayConfirmClickListener(PayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		activity.requestOrder();
	}
}
