/*
 * Reacts to tag-change broadcasts for the user index screen. An interest_tag_changed action calls
 * unsubscribeUserData, and a trend_tag_changed action calls subscribeUserData.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserIndexBroadcastReceiver extends BroadcastReceiver {
    UserIndexBroadcastReceiver(UserIndexActivity activity) {
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and because the constant string comes first, a null action
        // does not throw.
        if ("com.soltebex.xiawan.game.interest_tag_changed".equals(intent.getAction())) {
            activity.unsubscribeUserData();
        } else if ("com.soltebex.xiawan.game.trend_tag_changed".equals(intent.getAction())) {
            activity.subscribeUserData();
        }
    }
}
