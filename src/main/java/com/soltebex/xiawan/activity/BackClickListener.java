/*
 * Sends a click on this view through ClubIntroductionActivity's own back-press handling, so any
 * back behaviour the activity defines also applies here.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

  public final void onClick(View view)
  {
    activity.onBackPressed();
  }

  BackClickListener(ClubIntroductionActivity clubIntroductionActivity)
  {
    activity = clubIntroductionActivity;
  }

  private final ClubIntroductionActivity activity;
}
