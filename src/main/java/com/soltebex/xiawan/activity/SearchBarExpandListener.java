/*
 * Second step of opening SchoolListActivity's search, run when the animation set up by
 * SchoolShakeClickListener ends. The search panel takes the theme color, the input gets input type
 * 192, and the close button animates over 150 ms. SearchOpenFinishListener then completes the
 * opening.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.animation.ViewWidthAnimation;

final class SearchBarExpandListener implements Animation.AnimationListener {
    final SchoolShakeClickListener owner;

    SearchBarExpandListener(SchoolShakeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.activity.searchPanel.setBackgroundColor(
                owner.activity.getResources().getColor(R.color.color_theme));
        // The closing path sets the input type back to 0 in SearchResetAnimListener.
        owner.activity.searchInput.setInputType(192);
        // The parameter is reused to hold the close button's animation.
        animation = new ViewWidthAnimation(owner.activity.closeButton, 0,
                owner.activity.closeButton.getMeasuredHeight());
        animation.setDuration(150L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new SearchOpenFinishListener(this));
        owner.activity.closeButton.startAnimation(animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
