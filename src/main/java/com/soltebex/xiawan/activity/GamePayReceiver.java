/*
 * Closes GameFeeListActivity when a broadcast reports either a successful game payment or a joined
 * game. Every received action is logged first, and any other action is ignored.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GamePayReceiver extends BroadcastReceiver {
    private final GameFeeListActivity activity;

    GamePayReceiver(GameFeeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(GameFeeListActivity.TAG,
                "-----receive broadcast:" + intent.getAction());
        if (intent.getAction().equals("com.soltebex.xiawan.game_pay_success")) {
            activity.finish();
        } else if (intent.getAction().equals("com.soltebex.xiawan.game_joined")) {
            activity.finish();
        }
    }
}
