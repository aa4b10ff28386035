package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

/** 相册列表加载回调 */
final class AlbumLoadCallback implements AlbumManager.AlbumLoadCallback2 {
	/** 封面选择页面 */
	final AlbumListActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            封面选择页面
	 */
	AlbumLoadCallback(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlbumsLoaded(List<AlbumInfo> albums) {
		// Appends the loaded albums, then builds an item for every album now in the list and
		// refreshes the adapter.
		activity.albumList.addAll(albums);
		for (AlbumInfo albumInfo : activity.albumList) {
			activity.data.add(activity.createItem(albumInfo));
		}
		activity.adapter.notifyDataSetChanged();
	}
}
