/*
 * Confirm action that deletes the second claim photo. It removes index 1 of photoPaths, redraws
 * the photos and closes the dialog, so photoPaths must hold at least two paths.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RemoveSecondImageClickListener implements android.view.View.OnClickListener {

  RemoveSecondImageClickListener(ClaimClubActivity claimClubActivity, ConfirmDialog confirmDialog)
  {
    activity = claimClubActivity;
    dialog = confirmDialog;
  }

  public final void onClick(View view)
  {
    activity.photoPaths.remove(1);
    activity.refreshPhotos();
    dialog.dismiss();
  }

  private final ClaimClubActivity activity;
  private final ConfirmDialog dialog;
}
