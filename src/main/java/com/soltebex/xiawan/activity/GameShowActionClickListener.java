/*
 * Posts a comment from the game show page when clicked; the click reaches here through the
 * DebouncedClickListener base class's onDebouncedClick hook.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.activityresult.DebouncedClickListener;

/** 微件操作单击事件响应 */
final class GameShowActionClickListener extends DebouncedClickListener {

	/** 游戏展示页 */
	final GameShowActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            游戏展示页
	 */
	GameShowActionClickListener(GameShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDebouncedClick(View v) {
		GameShowActivity.postComment(activity);
	}
}
