package com.soltebex.xiawan.activity;

import java.util.ArrayList;

/** 搜索历史Gson转换类 */
final class SearchHistoryTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
	/** 搜索页面 */
	final GameSearchActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            搜索页面
	 */
	SearchHistoryTypeToken(GameSearchActivity activity) {
		// Subclassing keeps the ArrayList<String> type argument visible to Gson at runtime.
		this.activity = activity;
	}
}
