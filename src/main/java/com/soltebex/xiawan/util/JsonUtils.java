/*
 * Reads typed values from a JSONObject without throwing. A null object, null key or absent key
 * gives null, false or 0, and conversion failures are logged and return the same defaults.
 */
package com.soltebex.xiawan.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static String getJsonString(JSONObject jsonObject, String key) {
		String str = null;
		if (jsonObject != null && key != null) {
			if (jsonObject.has(key)) {
				try {
					str = jsonObject.getString(key);
					// JSON null 值返回 null 而不是 "null"
					if (str != null && jsonObject.isNull(key)) {
						str = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
	
	public static boolean getJsonBoolean(JSONObject jsonObject, String key) {
		boolean b = false;
		if (jsonObject != null && key != null) {
			if (jsonObject.has(key)) {
				try {
					b = jsonObject.getBoolean(key);
				} catch (JSONException e) {
					try {
						Object o = jsonObject.get(key);
						// An empty string is treated as plain false and returns without logging a
						// stack trace.
						if(o != null && o instanceof String && o.equals("")){
							return b;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
			}
		}
		return b;
	}
	
	public static int getJsonInt(JSONObject jsonObject, String key) {
		int i = 0;
		if (jsonObject != null && key != null) {
			if (jsonObject.has(key)) {
				try {
					i = jsonObject.getInt(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}
}
