/*
 * On any broadcast it receives, closes the fee-pay screen and then announces through GameUtils
 * that a game was joined.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.util.GameUtils;

final class FeePayFinishReceiver extends BroadcastReceiver {
	final FeePayActivity activity;
	
	FeePayFinishReceiver(FeePayActivity parent) {
		activity = parent;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	    activity.finish();
	    GameUtils.broadcastGameJoined();
	}
}
