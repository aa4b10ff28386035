/*
 * Click handler that finishes ClubHomeIndexActivity, closing the club home screen without setting
 * a result here.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class CloseClubHomeClickListener implements android.view.View.OnClickListener {

  public final void onClick(View view)
  {
    activity.finish();
  }

  CloseClubHomeClickListener(ClubHomeIndexActivity clubHomeIndexActivity)
  {
    activity = clubHomeIndexActivity;
  }

  private final ClubHomeIndexActivity activity;
}
