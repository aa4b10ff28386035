/*
 * Back-button handler that finishes the activity only when shouldFinish returns true; otherwise it
 * just logs and leaves the activity open.
 */
package com.soltebex.xiawan.activity;

import android.util.Log;
import android.view.View;

final class BaseBackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.shouldFinish()) {
			activity.finish();
		} else {
			Log.i(BaseActivity.TAG, "-----you have already handle onOptionsItemSelected(MenuItem item) yourself");
		}
	}
}
