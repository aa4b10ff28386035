package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends the header animation when the animation completes or is cancelled, so endHeaderAnimation
 * runs in both cases.
 */
final class UserIndexAnimationListener implements ViewPropertyAnimatorListener {

    UserIndexAnimationListener(UserIndexActivity activity){
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        activity.endHeaderAnimation();
    }

    @Override
    public void onAnimationCancel(View view) {
        activity.endHeaderAnimation();
    }
}
