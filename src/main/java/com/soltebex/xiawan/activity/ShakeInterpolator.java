/*
 * Maps animation progress to one full sine wave, giving the shake. Input 0.25 gives 1, input 0.5
 * returns to 0, input 0.75 gives -1, and input 1 returns to 0.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Interpolator;

final class ShakeInterpolator implements Interpolator {
    final ModifyPwdActivity activity;

    ShakeInterpolator(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final float getInterpolation(float input) {
        return (float) Math.sin(2 * input * Math.PI);
    }

}
