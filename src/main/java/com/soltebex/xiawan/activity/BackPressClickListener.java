package com.soltebex.xiawan.activity;

import android.view.View;

/** 活动展示页回退按钮单击响应 */
final class BackPressClickListener implements View.OnClickListener {
	/** 活动展示页 */
	final GameShowActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            活动展示页
	 */
	BackPressClickListener(GameShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Goes through onBackPressed so the button behaves the same as the hardware back key.
		activity.onBackPressed();
	}
}
