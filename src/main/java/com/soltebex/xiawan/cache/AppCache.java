/*
 * Singleton store that keeps the user, chosen city, chosen school and config as Gson JSON strings
 * under fixed keys in the "fanr_cache" preferences. Each save writes synchronously through
 * putString2, and each get reads the string back and parses it, returning null when the stored
 * value is missing or empty. Saving null for user, city or school writes an empty string, so the
 * matching get then returns null.
 */
package com.soltebex.xiawan.cache;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.beans.gsonwrap.ConfigBean;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

public class AppCache extends SharedPrefsCache {

    private static AppCache instance = null;
    public static final String TAG = AppCache.class.getSimpleName();

    private String cacheKey;

    /**
     * Only the first call's Application is used; later calls return the existing instance and
     * ignore the argument.
     */
    public static AppCache getInstance(Application application) {
        if (null == instance) {
            instance = new AppCache(application);
        }
        return instance;
    }

    private AppCache(Application application) {
        super(application);
    }

    /**
     * Called from the SharedPrefsCache constructor before this class's constructor body runs, so
     * it returns a constant and uses no other state.
     */
    @Override
    public final String getPrefsName() {
        cacheKey = "fanr_cache";
        return cacheKey;
    }

    /** 用户信息 */
    private static final String USER_KEY = "login_info";

    public final void saveUser(UserBean user) {
        if (null == user) {
            putString2(USER_KEY, "");
        } else {
            String json = new Gson().toJson(user);
            putString2(USER_KEY, json);
            Logger.logInfo(TAG,"-----save user to local");
        }
    }

    public final UserBean getUser() {
        // A missing key and an empty stored value both end in null, the same result that
        // saveUser(null) produces.
        String json = getString(USER_KEY, "");
        UserBean data = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.logInfo(TAG,"-----get user from local:" + json);
            data = new Gson().fromJson(json, UserBean.class);
        }
        return data;
    }

    /** 所选定的城市 */
    private static final String CITY_KEY = "city";

    public final void saveCity(CityItem city) {
        if (null == city) {
            putString2(CITY_KEY, "");
        } else {
            String json = new Gson().toJson(city);
            putString2(CITY_KEY, json);
            Logger.logInfo(TAG,"-----save city to local");
        }
    }

    public final CityItem getCity() {
        String json = getString(CITY_KEY, "");
        CityItem data = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.logInfo(TAG,"-----get city from local:" + json);
            data = new Gson().fromJson(json, CityItem.class);
        }
        return data;
    }

    /** 所选定的学校 */
    private static final String SCHOOL_KEY = "school";

    public final void saveSchool(SchoolBean school) {
        if (null == school) {
            putString2(SCHOOL_KEY, "");
        } else {
            String json = new Gson().toJson(school);
            putString2(SCHOOL_KEY, json);
            Logger.logInfo(TAG,"-----save school to local");
        }
    }

    public final SchoolBean getSchool() {
        String json = getString(SCHOOL_KEY, "");
        SchoolBean data = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.logInfo(TAG,"-----get school from local:" + json);
            data = new Gson().fromJson(json, SchoolBean.class);
        }
        return data;
    }

    /** 配置信息 */
    private static final String CONFIG_KEY = "domain";

    /**
     * Unlike the other savers there is no null branch; the config is serialised as given.
     */
    public final void saveConfig(ConfigBean config) {
        String json = new Gson().toJson(config);
        putString2(CONFIG_KEY, json);
        Logger.logInfo(TAG,"-----save CloudConfig to local");
    }

    public final ConfigBean getConfig() {
        String json = getString(CONFIG_KEY, "");
        ConfigBean data = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.logInfo(TAG,"-----get CloudConfig from local:" + json);
            data = new Gson().fromJson(json, ConfigBean.class);
        }
        return data;
    }

}
