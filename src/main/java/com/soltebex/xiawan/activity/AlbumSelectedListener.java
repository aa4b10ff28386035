/*
 * Replaces SelectPhotoActivity's grid contents with the images of the album at albumIndex after
 * AlbumManager delivers the albums. Both lists are cleared first so rows from the previous album
 * don't remain.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

final class AlbumSelectedListener implements AlbumManager.AlbumLoadCallback {
    final SelectPhotoActivity activity;

    AlbumSelectedListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumsLoaded(List<AlbumInfo> albums) {
        activity.itemList.clear();
        activity.albumImages.clear();
        activity.albumImages.addAll(albums.get(activity.albumIndex).imageList);
        // Unlike the initial load, selection flags and the manager's selection order are left as
        // they are.
        for (LocalImageInfo image : activity.albumImages) {
            activity.itemList.add(activity.createImageItem(image));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
