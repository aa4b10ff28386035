/*
 * Closes PayActivity when a broadcast it is registered for arrives. The intent's action and extras
 * are not read.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PayFinishReceiver extends BroadcastReceiver {
    final PayActivity activity;

    PayFinishReceiver(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
