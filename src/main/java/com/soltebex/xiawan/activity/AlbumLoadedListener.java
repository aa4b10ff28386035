/*
 * Fills SelectPhotoActivity's grid once AlbumManager reports the loaded albums, using the album at
 * albumIndex. Each image is marked selected when the manager already holds it. It appends to
 * albumImages and itemList without clearing either list first.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

final class AlbumLoadedListener implements AlbumManager.AlbumLoadCallback {
    final SelectPhotoActivity activity;

    AlbumLoadedListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumsLoaded(List<AlbumInfo> albums) {
        activity.albumImages.addAll(albums.get(activity.albumIndex).imageList);
        for (LocalImageInfo image : albums.get(activity.albumIndex).imageList) {
            // isSelected is recomputed from the manager's list with contains, so matching relies
            // on LocalImageInfo equality.
            image.isSelected = activity.albumManager.selectedImages.contains(image);
            if (image.isSelected) {
                // Move the selected image to the end of the selection order
                activity.albumManager.selectedImages.remove(image);
                activity.albumManager.selectedImages.add(image);
            }
            activity.itemList.add(activity.createImageItem(image));
        }
        // The adapter is notified once, after every item has been appended, so the grid redraws a
        // single time.
        activity.adapter.notifyDataSetChanged();
    }
}
