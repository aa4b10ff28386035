package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the creator list from page 1 when a club has been added.
 */
final class ClubAddReceiver extends BroadcastReceiver {
    final SelectCreatorActivity activity;

    ClubAddReceiver(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SelectCreatorActivity.reload(activity);
    }
}
