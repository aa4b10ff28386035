/*
 * Handles Enter in the search box with the same blank check and search steps as the search button,
 * and returns true for every Enter event so the key has no other effect.
 */
package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.widget.PoastToast;

/** 搜索框按键监听 */
final class SearchKeyListener implements View.OnKeyListener {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchKeyListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (activity.searchInput.getText().toString().trim().length() == 0) {
				PoastToast.createToast(activity, "请输入活动标题关键字", Toast.LENGTH_SHORT).show();
			} else {
				// The search runs only on key release, and the key-down event of the same press is
				// consumed without searching, so one press starts one search; blank input shows
				// the toast on both events.
				if(event.getAction() == KeyEvent.ACTION_UP){
					GameSearchActivity.resetPage(activity);
					activity.resultList.setLoading(true);
					GameSearchActivity.search(activity);
					activity.searchHistoryList.setVisibility(View.GONE);
					GameSearchActivity.saveSearchHistory(activity);
				}
			}
			return true;
		}
		return false;
	}
}
