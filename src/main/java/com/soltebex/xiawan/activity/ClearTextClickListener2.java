/*
 * Empties SchoolListActivity's search input when its view is tapped.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ClearTextClickListener2 implements View.OnClickListener {
    final SchoolListActivity activity;

    ClearTextClickListener2(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchInput.setText("");
    }
}
