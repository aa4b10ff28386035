/*
 * Opens the avatar source dialog through UploadProfileActivity.showPhotoDialog when its view is
 * clicked.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class UploadProfileClickListener implements View.OnClickListener {
    UploadProfileClickListener(UploadProfileActivity activity){
        this.activity = activity;
    }
    final UploadProfileActivity activity;
    @Override
    public void onClick(View arg0) {
        UploadProfileActivity.showPhotoDialog(activity);
    }
}
