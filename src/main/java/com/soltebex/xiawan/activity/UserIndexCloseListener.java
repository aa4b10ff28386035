/*
 * Closes the user index screen when the attached view is clicked.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class UserIndexCloseListener implements View.OnClickListener {
    UserIndexCloseListener(UserIndexActivity activity) {
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
