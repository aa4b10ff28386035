/*
 * Closes the user guide screen when the attached view is clicked.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class UserGuideCloseListener implements View.OnClickListener {
    UserGuideCloseListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    final UserGuideActivity activity;

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
