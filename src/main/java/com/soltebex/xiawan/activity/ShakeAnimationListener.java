/*
 * When the animation ends, calls showInputError again with step + 1 and the same three flags. Each
 * finished animation therefore advances the error display by one step.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class ShakeAnimationListener implements ViewPropertyAnimatorListener {

  final RegisterActivity activity;
  final int step;
  final boolean flagOne;
  final boolean flagTwo;
  final boolean flagThree;

  ShakeAnimationListener(RegisterActivity activity, int step, boolean flagOne, boolean flagTwo, boolean flagThree) {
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
    // This runs only on end, not on cancel, so a cancelled animation stops the chain.
    activity.showInputError(step + 1, flagOne, flagTwo, flagThree);
  }

  @Override
  public final void onAnimationCancel(View view) {
  }
}
