package com.soltebex.xiawan.activity;

import android.view.View;

/** 返回按钮单击事件监听 */
final class BackClickListener2 implements View.OnClickListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	BackClickListener2(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the search page directly instead of going through back-press handling.
		activity.finish();
	}
}
