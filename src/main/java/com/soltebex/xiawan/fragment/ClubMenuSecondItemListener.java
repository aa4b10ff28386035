package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuSecondItemListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // Runs startCreateClub, then dismisses the popup so it does not stay open.
        fragment.startCreateClub();
        fragment.popupWindow.dismiss();
    }

    ClubMenuSecondItemListener(ClubListFragment clublistfragment) {
        fragment = clublistfragment;
    }
}
