/*
 * Counts successful sends for one SendSMSActivity. SmsSendCallback broadcasts the SMS-changed
 * action through LocalBroadcastManager, and this receiver turns that into
 * SendSMSActivity.increaseSmsNumber for the activity it was built with.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Calls increaseSmsNumber when the SMS-changed action arrives. Every received action is logged.
 */
final class SmsChangedReceiver extends BroadcastReceiver {
    final SendSMSActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(BaseActivity.TAG, (new StringBuilder())
                .append("-----receive broadcast:").append(intent.getAction()).toString());
        // The action is matched by exact string against the text SmsSendCallback sets.
        if (intent.getAction().equals("com.soltebex.xiawan.game_sms_changed")) {
            SendSMSActivity.increaseSmsNumber(activity);
        }
    }

    SmsChangedReceiver(SendSMSActivity activity) {
        super();
        this.activity = activity;
    }
}
