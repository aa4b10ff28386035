/*
 * Closes the activity that hosts a ClubListFragment when clicked, by calling finish on the
 * fragment's activity.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubBackClickListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.activity.finish();
    }

    ClubBackClickListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
