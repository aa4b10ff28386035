/*
 * Maps animation progress to one full sine wave, so a shake swings out, back past the start, and
 * ends at 0: sin(2π·0.25) = 1, sin(2π·0.75) = -1.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Interpolator;

final class LoginShakeInterpolator implements Interpolator {
    final LoginActivity activity;

    LoginShakeInterpolator(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final float getInterpolation(float input) {
        return (float) Math.sin(2D * input * 3.141592653589793D);
    }
}
