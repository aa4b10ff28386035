package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends the header animation when the animation completes or is cancelled, so clearNameShown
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
        UserIndexActivity.clearNameShown(activity);
    }

    @Override
    public void onAnimationCancel(View view) {
        UserIndexActivity.clearNameShown(activity);
    }
}
