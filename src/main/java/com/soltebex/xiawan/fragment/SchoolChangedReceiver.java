/*
 * Reloads the club list when a "com.soltebex.xiawan.school_changed" broadcast arrives, emptying
 * the listed clubs first.
 */
package com.soltebex.xiawan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SchoolChangedReceiver extends BroadcastReceiver {
    final ClubListFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.soltebex.xiawan.school_changed")) {
            // The old clubs are cleared and pushed to the adapter first, so the list shows empty
            // while loadClubs runs.
            fragment.clubs.clear();
            fragment.adapter.setItems(fragment.clubs);
            fragment.loadClubs();
        }
    }

    SchoolChangedReceiver(ClubListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
