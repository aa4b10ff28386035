/*
 * Handles a tap on an image in SelectPhotoActivity. Once AlbumManager.isValidImage accepts the
 * path, the path is handed to the manager's pickCallback. The branches differ on allSelected: only
 * when it is false does the tap call prepareSelection first and notifyAlbumChanged afterwards, and
 * only when it is true is pickCallback checked for null.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.manager.AlbumManager;
import com.soltebex.xiawan.widget.PoastToast;

final class PhotoItemClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;
    final LocalImageInfo info;

    PhotoItemClickListener(SelectPhotoActivity activity, LocalImageInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.allSelected) {
            AlbumManager albumManager = activity.albumManager;
            String imagePath = info.imagePath;
            if (!AlbumManager.isValidImage(imagePath)) {
                // A rejected path only shows a toast through the manager's activity; nothing is
                // picked.
                PoastToast.createToast(albumManager.activity, R.string.image_illegal).show();
            } else {
                albumManager.prepareSelection();
                // Here pickCallback is called without a null check, so it must already be
                // set.
                albumManager.pickCallback.onImagePicked(false, imagePath);
                albumManager.notifyAlbumChanged(albumManager.currentIndex, false);
            }
        } else {
            AlbumManager albumManager = activity.albumManager;
            String imagePath = info.imagePath;
            if (!AlbumManager.isValidImage(imagePath)) {
                PoastToast.createToast(albumManager.activity, R.string.image_illegal).show();
            } else if (albumManager.pickCallback != null) {
                albumManager.pickCallback.onImagePicked(false, imagePath);
            }
        }
    }
}
