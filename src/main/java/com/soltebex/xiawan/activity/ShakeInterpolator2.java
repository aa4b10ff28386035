/*
 * Maps progress v to sin(2πv), one full period: 0 at v = 0, 1 at 0.25, 0 at 0.5, -1 at 0.75 and 0
 * at 1.
 */
package com.soltebex.xiawan.activity;

import android.view.animation.Interpolator;

final class ShakeInterpolator2 implements Interpolator {

  final RegisterActivity activity;

  ShakeInterpolator2(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final float getInterpolation(float v) {
    return (float) Math.sin(2.0F * v * Math.PI);
  }
}
