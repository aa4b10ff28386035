/*
 * Click handler for the photo dialog's camera and album buttons: it starts the image picker with
 * the matching source, the root activity and a new PhotoPickResultHandler bound to the create-club
 * activity, then closes the dialog.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;

final class CreateClubPhotoPickerClickListener implements View.OnClickListener {
	final CreateClubActivity activity;
	
	CreateClubPhotoPickerClickListener(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
        // Views other than these two buttons fall through the switch and leave the dialog open.
        switch (v.getId()) {
        case R.id.iv_camera_selected:
            ImagePicker.pickImage(
                    "camera",
                    AppUtil.getRootActivity(activity),
                    activity.new PhotoPickResultHandler(activity, activity));
            activity.photoDialog.dismiss();
            break;

        case R.id.iv_album_selected:
            ImagePicker.pickImage(
                    "album",
                    AppUtil.getRootActivity(activity),
                    activity.new PhotoPickResultHandler(activity, activity));
            activity.photoDialog.dismiss();
            break;
        }
	}
}
