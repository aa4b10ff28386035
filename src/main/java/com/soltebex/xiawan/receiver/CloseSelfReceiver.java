/*
 * Finishes the held activity on every broadcast it receives, so the activity field must be set
 * before the receiver is registered.
 */
package com.soltebex.xiawan.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseSelfReceiver extends BroadcastReceiver {

	Activity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
