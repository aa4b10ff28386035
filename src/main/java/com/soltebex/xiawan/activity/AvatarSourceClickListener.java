/*
 * Handles the two buttons of the avatar source dialog. Each one starts the image picker with a
 * source of "camera" or "album" and a new PhotoResultHandler, then closes the dialog.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;

final class AvatarSourceClickListener implements View.OnClickListener {
    AvatarSourceClickListener(UploadProfileActivity activity) {
        this.activity = activity;
    }

    final UploadProfileActivity activity;

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through to default and leave the dialog open.
        switch (v.getId()) {
        case R.id.iv_camera_selected:
            // The picker starts from the root activity. The result goes to a PhotoResultHandler
            // bound to this activity.
            ImagePicker.pickImage("camera", AppUtil.getRootActivity(activity),
                    activity.new PhotoResultHandler(activity, activity));
            // The dialog is dismissed only after the picker has been started.
            activity.photoDialog.dismiss();
            break;
        case R.id.iv_album_selected:
            ImagePicker.pickImage("album", AppUtil.getRootActivity(activity),
                    activity.new PhotoResultHandler(activity, activity));
            activity.photoDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
