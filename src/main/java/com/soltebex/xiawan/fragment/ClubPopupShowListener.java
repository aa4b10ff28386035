/*
 * Shows the club list's popup menu as a drop-down under an image view; it extends
 * LoginClickListener, which is built with the activity, and does its work in onLoggedInClick.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.util.DensityUtils;

final class ClubPopupShowListener extends LoginClickListener {
    final ClubListFragment fragment;
    final ImageView anchorView;

    @Override
    public final void onLoggedInClick(View view) {
        // Negative offsets move the popup 92dp left and 8dp up from the anchor's lower-left
        // corner, converted to pixels for the current screen density.
        fragment.popupWindow.showAsDropDown(anchorView,
                -DensityUtils.dpToPx(92F, fragment.activity),
                -DensityUtils.dpToPx(8F, fragment.activity));
        fragment.popupWindow.update();
    }

    ClubPopupShowListener(ClubListFragment fragment, Activity activity, ImageView anchorView) {
        super(activity);
        this.fragment = fragment;
        this.anchorView = anchorView;
    }
}
