/*
 * Handles taps on the camera and album choices in the avatar dialog. Each tap asks ImagePicker for
 * an image from the chosen source and then closes the owner's photo dialog. A new
 * PhotoResultHandler, an inner class of the owner, receives the picked photo.
 */
package com.soltebex.xiawan.userinfo;

import android.app.Activity;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;

/**
 * 修改头像click监听
 */
final class AvatarPickerListener implements View.OnClickListener {

	final UserInfoEditor owner;

	AvatarPickerListener(UserInfoEditor owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only the two picker ids are handled; any other view id does nothing and leaves the
		// dialog open.
		switch (v.getId()) {

		case R.id.iv_camera_selected:
			ImagePicker.pickImage(
				"camera",
				AppUtil.getRootActivity((Activity) owner.context),
				owner.new PhotoResultHandler(owner.context, owner));

			// The dialog is dismissed after pickImage returns, so the request is already started
			// when the dialog closes.
			owner.photoDialog.dismiss();
			break;

		case R.id.iv_album_selected:
			ImagePicker.pickImage(
				"album",
				AppUtil.getRootActivity((Activity) owner.context),
				owner.new PhotoResultHandler(owner.context, owner));

			owner.photoDialog.dismiss();

			break;
		}
	}
}
