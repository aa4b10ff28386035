package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuThirdItemListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        // Runs startHotClub, then dismisses the popup so it does not stay open.
        fragment.startHotClub();
        fragment.popupWindow.dismiss();
    }

    ClubMenuThirdItemListener(ClubListFragment clublistfragment) {
        fragment = clublistfragment;
    }
}
