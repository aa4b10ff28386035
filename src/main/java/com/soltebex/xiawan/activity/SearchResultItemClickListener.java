/*
 * Opens the game show page for a tapped search result and passes its game id as the "game_id"
 * extra.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 搜索结果条目单击事件响应 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchResultItemClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GameShowActivity.class);
		// Position indexes results directly, which holds only while the result list has no header
		// rows above its items.
		intent.putExtra("game_id", activity.results.get(position).getGame_id());
		activity.startActivity(intent);
	}
}
