package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GameSmsChangedReceiver extends BroadcastReceiver {
    final GameJoinDetailActivity activity;

    GameSmsChangedReceiver(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(GameJoinDetailActivity.TAG, "-----receive broadcast:" + intent.getAction());
        // Every broadcast is logged, but only this action raises the SMS count. Other actions are
        // ignored.
        if (intent.getAction().equals("com.soltebex.xiawan.game_sms_changed")) {
            GameJoinDetailActivity.incrementSmsNumber(this.activity);
        }
    }
}
