/*
 * Handles the popup menu's first item: opens the user's clubs through startMyClub, then dismisses
 * the popup.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class ClubMenuFirstItemListener implements android.view.View.OnClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onClick(View view) {
        ClubListFragment.startMyClub(fragment);
        fragment.popupWindow.dismiss();
    }

    ClubMenuFirstItemListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
