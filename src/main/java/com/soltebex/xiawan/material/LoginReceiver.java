package com.soltebex.xiawan.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.util.Logger;

/**
 * Only logs that the login broadcast arrived.
 */
final class LoginReceiver extends BroadcastReceiver {

    final MaterialActivity activity;

    LoginReceiver(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.logInfo(MaterialActivity.TAG, "-----receive Login Broadcast");
    }
}
