/*
 * Confirm action that deletes the first claim photo. It removes index 0 of photoPaths, redraws the
 * photos and closes the dialog, so photoPaths must hold at least one path.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RemoveFirstImageClickListener implements android.view.View.OnClickListener {

  RemoveFirstImageClickListener(ClaimClubActivity claimClubActivity, ConfirmDialog confirmDialog)
  {
    activity = claimClubActivity;
    dialog = confirmDialog;
  }

  public final void onClick(View view)
  {
    activity.photoPaths.remove(0);
    activity.refreshPhotos();
    dialog.dismiss();
  }

  private final ClaimClubActivity activity;
  private final ConfirmDialog dialog;
}
