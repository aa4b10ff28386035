/*
 * On click, finishes the auth-failed screen and starts AuthIdentityActivity in its place, so the
 * user lands on the identity form again.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class AuthFailedRetryListener implements View.OnClickListener {
	final AuthFailedActivity activity;

	AuthFailedRetryListener(AuthFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		Intent intent = new Intent(activity, AuthIdentityActivity.class);
		activity.startActivity(intent);
	}
}
