package com.soltebex.xiawan.activity;

import android.view.View;

/**
 * Forwards every click to drawCash for the owning activity.
 */
final class CashDrawClickListener implements View.OnClickListener {
	final CashDrawActivity activity;

	CashDrawClickListener(CashDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CashDrawActivity.drawCash(activity);
	}
}
