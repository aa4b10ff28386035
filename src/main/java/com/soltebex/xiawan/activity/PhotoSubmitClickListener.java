/*
 * Submits the current selection. AlbumManager prepares it, each selected path is passed in list
 * order to pendingCallback, and then notifyAlbumChanged runs with the current index.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.ArrayList;

final class PhotoSubmitClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    PhotoSubmitClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumManager albumManager = activity.albumManager;
        albumManager.prepareSelection();
        AlbumManager.ImageSelectionCallback pendingCallback = albumManager.pendingCallback;
        ArrayList<LocalImageInfo> selectedImages = albumManager.selectedImages;
        // A null pendingCallback skips the loop, but notifyAlbumChanged still runs. The order
        // follows selectedImages, which AlbumLoadedListener rearranges.
        for (int i = 0; pendingCallback != null && i < selectedImages.size(); i++)
            pendingCallback.onImageSelected(false, selectedImages.get(i).imagePath);
        albumManager.notifyAlbumChanged(albumManager.currentIndex, false);
    }
}
