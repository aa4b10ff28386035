/*
 * Broadcast receiver that reloads the club list when either of two actions arrives: the club
 * refresh action or the club add action. Both lead to the same refreshClubList call, and other
 * actions are ignored.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MyClubRefreshReceiver extends BroadcastReceiver {
    final MyClubActivity activity;

    MyClubRefreshReceiver(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.soltebex.xiawan.my_club_refresh")) {
            activity.refreshClubList();
        } else if (intent.getAction()
                .equals("com.soltebex.xiawan.game.my_club_add")) {
            activity.refreshClubList();
        }
    }
}
