package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuThirdItemListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // "Club help" (tv_club_help): shows the help page, then dismisses the popup so it does not stay open.
        ClubListFragment.showClubHelp(fragment);
        fragment.popupWindow.dismiss();
    }

    ClubMenuThirdItemListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
