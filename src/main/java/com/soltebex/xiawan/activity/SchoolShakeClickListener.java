/*
 * The first click while showAll is false sets it to true and runs a 150 ms decelerating
 * ViewSlideAnimation on the search panel. SearchBarExpandListener receives the animation's events.
 * Later clicks do nothing while showAll stays true.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.animation.ViewSlideAnimation;

final class SchoolShakeClickListener implements View.OnClickListener {

  final SchoolListActivity activity;

  SchoolShakeClickListener(SchoolListActivity listActivity) {
    this.activity = listActivity;
  }

  @Override
  public final void onClick(View v) {
    if (!activity.showAll) {
      // The flag is set before the animation starts, so taps during the animation cannot start a
      // second one.
      activity.showAll = true;
      final ViewSlideAnimation animation = new ViewSlideAnimation(activity.searchPanel, 0);
      animation.setDuration(150L);
      animation.setInterpolator(new DecelerateInterpolator());
      animation.setAnimationListener(new SearchBarExpandListener(this));
      activity.searchPanel.startAnimation(animation);
    }
  }
}
