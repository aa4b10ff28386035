/*
 * Click handler that opens AddClubActivity from the club list screen. MyClubActivity is not
 * finished, so it stays on the back stack.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class AddClubClickListener implements View.OnClickListener {
    final MyClubActivity activity;

    AddClubClickListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AddClubActivity.class);
        activity.startActivity(intent);
    }
}
