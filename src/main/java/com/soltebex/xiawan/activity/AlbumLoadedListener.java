package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

/**
 * Appends the changed album's images and syncs each image's selected flag with the manager's
 * selection.
 */
final class AlbumLoadedListener implements AlbumManager.AlbumLoadCallback {
    final SelectPhotoActivity activity;

    AlbumLoadedListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public final void onAlbumsLoaded(List<AlbumInfo> list) {
        // Unlike AlbumSelectedListener, nothing is cleared first, so existing items stay and new
        // ones are appended.
        activity.albumImages.addAll(list.get(activity.albumIndex).imageList);
        for (LocalImageInfo localimageinfo : list.get(activity.albumIndex).imageList) {
            localimageinfo.isSelected = activity.albumManager.selectedImages.contains(localimageinfo);
            if (localimageinfo.isSelected) {
                // Move the selected image to the end of the selection order
                activity.albumManager.selectedImages.remove(localimageinfo);
                activity.albumManager.selectedImages.add(localimageinfo);
            }
            activity.itemList.add(activity.createImageItem(localimageinfo));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
