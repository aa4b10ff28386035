package com.soltebex.xiawan.manager;

import android.content.SharedPreferences;

import com.soltebex.xiawan.FanrApp;

import java.util.HashMap;

/**
 * Red-dot counters by key, kept in preferences "red_dot", with one listener per key told of every
 * change.
 */
public class RedDotManager {
	public interface RedDotListener {
		void onCountChanged(int count);

		void onCleared();
	}

	private final SharedPreferences prefs;
	private final HashMap<String, Integer> values = new HashMap<String, Integer>();
	private final HashMap<String, RedDotListener> listeners = new HashMap<String, RedDotListener>();

	public RedDotManager(FanrApp app) {
		prefs = app.getSharedPreferences("red_dot", 0);
	}

	public void loadPrefs() {
		values.clear();
		for (String key : prefs.getAll().keySet()) {
			values.put(key, prefs.getInt(key, 0));
		}
	}

	public void addListener(String key, RedDotListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(String key) {
		listeners.remove(key);
	}

	public int getValue(String key, int def) {
		Integer value = values.get(key);
		return value == null ? def : value;
	}

	public void setValue(String key, int value) {
		values.put(key, value);
		prefs.edit().putInt(key, value).commit();
		RedDotListener listener = listeners.get(key);
		if (listener != null) {
			if (value > 0) {
				listener.onCountChanged(value);
			} else {
				listener.onCleared();
			}
		}
	}
}
