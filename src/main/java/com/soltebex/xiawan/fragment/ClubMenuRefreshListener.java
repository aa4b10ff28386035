package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuRefreshListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // "Create club" (tv_create_club): opens the create screen, then dismisses the popup menu.
        fragment.startCreateClub();
        fragment.popupWindow.dismiss();
    }

    ClubMenuRefreshListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
