/*
 * Shows or hides the sign-up panel when the enroll switch changes, fading it over 500 ms and
 * setting gameInfo's enroll flag to "1" or "0".
 */
package com.soltebex.xiawan.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class EnrollCheckedListener implements OnCheckedChangeListener {
    final GameCreateActivity activity;

    EnrollCheckedListener(GameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.sponsorPanel.setVisibility(View.VISIBLE);
            activity.gameInfo.setEnroll("1");

            // ScrollDownTask runs 20 ms later, after this handler returns, and scrolls the page to
            // the bottom so the revealed panel is in view.
            new Handler().postDelayed(new ScrollDownTask(this), 20);
            activity.animation = new AlphaAnimation(0, 1);
            activity.animation.setDuration(500);
            activity.animation.setFillAfter(true);
            activity.sponsorPanel.startAnimation(activity.animation);
        } else {
            activity.animation = new AlphaAnimation(1, 0);
            activity.animation.setDuration(500);
            activity.animation.setFillAfter(true);
            activity.sponsorPanel.startAnimation(activity.animation);
            // The 500 ms delay matches the fade. The panel goes GONE, and enroll becomes "0", only
            // after the fade ends; setFillAfter keeps it transparent until then.
            new Handler().postDelayed(new HidePanelTask(this), 500);
        }
    }
}
