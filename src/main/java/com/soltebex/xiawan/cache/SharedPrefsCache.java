/*
 * Base for caches backed by one private SharedPreferences file whose name the subclass supplies;
 * writes commit synchronously and return whether the commit succeeded.
 */
package com.soltebex.xiawan.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsCache {

    protected Application application;
    protected SharedPreferences prefs = null;
    protected String prefsName = "";

    public SharedPrefsCache(Application application) {
        this.application = application;
        // Runs the subclass override before the subclass constructor body, so getPrefsName must
        // not depend on subclass fields set there.
        this.prefsName = getPrefsName();
        this.prefs = this.application.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    public abstract String getPrefsName();

    /**
     * Stores false under the key rather than removing it.
     */
    public final boolean clearBoolean(String key) {
        return prefs.edit().putBoolean(key, false).commit();
    }

    public final boolean putString2(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public final String getString(String key, String defaultValue) {
        if (null != prefs) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public final Boolean getBoolean(String key, Boolean defaultValue) {
        if (null != prefs) {
            return prefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }
}
