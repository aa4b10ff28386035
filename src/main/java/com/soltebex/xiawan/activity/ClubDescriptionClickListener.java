package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

/**
 * The club home page's header: opens the description page of the club shown.
 */
final class ClubDescriptionClickListener implements View.OnClickListener {
    final ClubHomeIndexActivity activity;

    ClubDescriptionClickListener(ClubHomeIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ClubDescriptionActivity.class));
    }
}
