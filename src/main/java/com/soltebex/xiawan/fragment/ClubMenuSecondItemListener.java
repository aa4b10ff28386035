package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuSecondItemListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // "Add club" (tv_add_club): runs startAddClub, then dismisses the popup so it does not stay open.
        ClubListFragment.startAddClub(fragment);
        fragment.popupWindow.dismiss();
    }

    ClubMenuSecondItemListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
