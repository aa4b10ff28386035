/*
 * Middle step of closing the search. Once the close button's animation ends, the search panel
 * slides over 150 ms, and SearchResetAnimListener handles the end of that slide.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.animation.ViewSlideAnimation;

final class SearchHideStartListener implements Animation.AnimationListener {
    final SearchToggleClickListener parent;

    SearchHideStartListener(SearchToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation = new ViewSlideAnimation(parent.activity.searchPanel, 1);
        animation.setDuration(150L);
        animation.setInterpolator(new DecelerateInterpolator());
        parent.activity.searchPanel.startAnimation(animation);
        // The listener is attached right after startAnimation and still receives the end, because
        // the animation only runs on later frames.
        animation.setAnimationListener(new SearchResetAnimListener(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
