package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Runs the same follow-up whether the view animation completes or is cut short.
 */
final class AnimationRefreshListener
  implements ViewPropertyAnimatorListener
{

  public final void onAnimationCancel(View view)
  {
    ClubHomeIndexActivity.access$4100(activity);
  }

  public final void onAnimationEnd(View view)
  {
    ClubHomeIndexActivity.access$4100(activity);
  }

  public final void onAnimationStart(View view)
  {
  }

  AnimationRefreshListener(ClubHomeIndexActivity clubHomeIndexActivity)
  {
    activity = clubHomeIndexActivity;
  }

  private final ClubHomeIndexActivity activity;
}
