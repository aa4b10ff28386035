/*
 * Click handler that asks ClubHomeIndexActivity to show its share menu, passing along the view
 * that was clicked.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ClubHomeIndexClickListener
  implements android.view.View.OnClickListener
{

  ClubHomeIndexClickListener(ClubHomeIndexActivity clubHomeIndexActivity)
  {
    activity = clubHomeIndexActivity;
  }

  public final void onClick(View view)
  {
    activity.showShareMenu(view);
  }

  private final ClubHomeIndexActivity activity;
}
