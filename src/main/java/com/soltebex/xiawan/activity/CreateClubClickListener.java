/*
 * Opens CreateClubActivity and finishes MyClubActivity, so pressing back on the create screen does
 * not return to the club list.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class CreateClubClickListener implements View.OnClickListener {
    final MyClubActivity activity;

    CreateClubClickListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CreateClubActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
