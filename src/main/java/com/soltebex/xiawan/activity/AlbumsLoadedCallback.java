/*
 * Handles the album load result by replacing the activity's album list and its row maps, then
 * redrawing the adapter.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

final class AlbumsLoadedCallback implements AlbumManager.AlbumLoadCallback {

    final AlbumListActivity activity;

    AlbumsLoadedCallback(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumsLoaded(List<AlbumInfo> albumsInfo) {
        // Clearing both lists first makes a repeated load replace rows rather than append; rows
        // are built in album order, so both lists stay index-aligned.
        this.activity.data.clear();
        this.activity.albumList.clear();
        this.activity.albumList.addAll(albumsInfo);
        for (AlbumInfo albumInfo : this.activity.albumList) {
            this.activity.data.add(AlbumListActivity.toItemMap(this.activity, albumInfo));
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
