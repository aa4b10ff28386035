/*
 * Handles the camera and album buttons in ClaimClubActivity's photo dialog. Each starts
 * ImagePicker with the matching source and a new PhotoResultHandler, then closes the dialog.
 * Clicks on any other view do nothing.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.ImagePicker;

final class PhotoSourceClickListener
  implements android.view.View.OnClickListener
{

  PhotoSourceClickListener(ClaimClubActivity claimClubActivity)
  {
    activity = claimClubActivity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
     default:
      return;
      case R.id.iv_camera_selected:
        ImagePicker.pickImage("camera", activity, activity.new PhotoResultHandler(activity));
        activity.photoDialog.dismiss();
        return;

     case R.id.iv_album_selected:
        ImagePicker.pickImage("album", activity, activity.new PhotoResultHandler(activity));
        activity.photoDialog.dismiss();
        return;
    }
  }

  private final ClaimClubActivity activity;
}
