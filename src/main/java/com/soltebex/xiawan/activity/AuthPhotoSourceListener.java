/*
 * Click handler for the photo-source dialog. The album view starts ImagePicker in album mode and
 * the camera view in camera mode, each bound to the identity activity through a new inner
 * PhotoResultHandler.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.ImagePicker;

final class AuthPhotoSourceListener implements View.OnClickListener {
	final AuthIdentityActivity activity;

	AuthPhotoSourceListener(AuthIdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Each choice passes a new PhotoResultHandler and closes the dialog; clicks from other
		// views are ignored.
		switch (view.getId()) {
			case R.id.iv_album_selected:
				ImagePicker.pickImage("album", activity,
						activity.new PhotoResultHandler(activity));
				activity.photoDialog.dismiss();
				break;
			case R.id.iv_camera_selected:
				ImagePicker.pickImage("camera", activity,
						activity.new PhotoResultHandler(activity));
				activity.photoDialog.dismiss();
				break;
		}
	}
}
