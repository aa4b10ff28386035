package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.manager.AlbumManager;

import java.util.List;

/** 相册列表加载回调 */
final class AlbumLoadCallback implements AlbumManager.AlbumLoadCallback {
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
		// Appends the loaded albums, then builds an item for each of them and refreshes the
		// adapter.
		activity.albumList.addAll(albums);
		for (AlbumInfo albumInfo : albums) {
			activity.data.add(AlbumListActivity.toItemMap(activity, albumInfo));
		}
		activity.adapter.notifyDataSetChanged();
	}
}
