/*
 * Chains the city-search closing animations. When the animation this listener is attached to ends,
 * the search input panel slides for 150 ms with deceleration, and SearchResetListener restores the
 * lists after that slide.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.animation.ViewSlideAnimation;

final class PanelAnimationEndListener implements Animation.AnimationListener {
    public final void onAnimationEnd(Animation animation) {
        ViewSlideAnimation slideAnimation = new ViewSlideAnimation(panel.cityListActivity.searchInputPanel, 1);
        slideAnimation.setDuration(150L);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        panel.cityListActivity.searchInputPanel.startAnimation(slideAnimation);
        // The listener is attached just after startAnimation but before the animation's end
        // callback, which arrives on a later frame.
        slideAnimation.setAnimationListener(new SearchResetListener(this));
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    final SearchCloseListener panel;
    PanelAnimationEndListener(SearchCloseListener closeListener){

        panel = closeListener;
    }
}
