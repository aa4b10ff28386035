/*
 * Starts closing SchoolListActivity's search on a tap, but only while showAll is true. It clears
 * the flag, sets the panel to the activity background color, and animates the close button over
 * 100 ms. SearchHideStartListener continues the chain when that animation ends.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.animation.ViewWidthAnimation;

final class SearchToggleClickListener implements View.OnClickListener {
    final SchoolListActivity activity;

    SearchToggleClickListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Further taps during the close do nothing, because showAll is already false.
        if (activity.showAll) {
            activity.showAll = false;
            activity.searchPanel.setBackgroundColor(
                    activity.getResources().getColor(R.color.color_activity_bg));
            ViewWidthAnimation animation = new ViewWidthAnimation(activity.closeButton,
                    1, 0.0f);
            animation.setDuration(100L);
            animation.setInterpolator(new DecelerateInterpolator());
            activity.closeButton.startAnimation(animation);
            animation.setAnimationListener(new SearchHideStartListener(this));
        }
    }
}
