/*
 * Chains the field-shake animation. When one animation step ends, it calls shakeFields again with
 * the next step and the same three flags, so each run carries its own step count and field
 * choices.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class ModifyPwdAnimListener implements ViewPropertyAnimatorListener {
    final ModifyPwdActivity activity;
    final int step;
    final boolean flagOne;
    final boolean flagTwo;
    final boolean flagThree;

    ModifyPwdAnimListener(ModifyPwdActivity activity, int step,
            boolean flagOne, boolean flagTwo, boolean flagThree) {
        this.activity = activity;
        this.step = step;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    @Override
    public final void onAnimationStart(View view) {
    }

    @Override
    public final void onAnimationEnd(View view) {
        // The step is always advanced by one here, so shakeFields alone decides when the chain
        // stops.
        activity.shakeFields(step + 1, flagOne, flagTwo, flagThree);
    }

    @Override
    public final void onAnimationCancel(View view) {
    }
}
