/*
 * Handles the back key for the game show page: if the report popup exists and is showing, the key
 * dismisses it and consumes the event.
 */
package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.View;

/** 实现窗口回退键单击事件监听 */
final class DialogBackKeyListener implements View.OnKeyListener {
	/** 活动展示页 */
	final GameShowActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            活动展示页
	 */
	DialogBackKeyListener(GameShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.reportPopup != null && activity.reportPopup.isShowing()) {
				activity.reportPopup.dismiss();
				flag = true;
			}
		}
		// Any other key, or back with no popup showing, returns false so the normal handling still
		// runs.
		return flag;
	}
}
