/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent), with only the members the app calls.
 * Keeps nothing outside the process. There is no online-config server: updateOnlineConfig takes the
 * values set as system properties "umeng.online.<key>" into memory, and getConfigParams reads them
 * back ("" when the key is not set).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String PREFIX = "umeng.online.";
	private static final Map<String, String> onlineConfig = new HashMap<String, String>();

	public static synchronized void updateOnlineConfig(Context context) {
		onlineConfig.clear();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith(PREFIX)) {
				onlineConfig.put(name.substring(PREFIX.length()), System.getProperty(name));
			}
		}
	}

	public static synchronized String getConfigParams(Context context, String key) {
		String value = onlineConfig.get(key);
		return value == null ? "" : value;
	}
}
