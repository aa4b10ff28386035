package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuRefreshListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // Reloads the clubs, then dismisses the popup menu.
        fragment.refreshClubs();
        fragment.popupWindow.dismiss();
    }

    ClubMenuRefreshListener(ClubListFragment clublistfragment) {
        fragment = clublistfragment;
    }
}
