/*
 * Reports the end of a title animation back to ClubHomeIndexActivity. A cancelled animation is
 * treated like one that finished, so onTitleAnimationDone runs in both cases.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class AnimationRefreshListener
  implements ViewPropertyAnimatorListener
{

  public final void onAnimationCancel(View view)
  {
    activity.onTitleAnimationDone();
  }

  public final void onAnimationEnd(View view)
  {
    activity.onTitleAnimationDone();
  }

  public final void onAnimationStart(View view)
  {
  }

  AnimationRefreshListener(ClubHomeIndexActivity clubHomeIndexActivity)
  {
    activity = clubHomeIndexActivity;
  }

  /**
   * Activity that is notified, fixed at construction.
   */
  private final ClubHomeIndexActivity activity;
}
