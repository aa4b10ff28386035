/*
 * Builds a ConfigBean from key/value config items by matching each item's key against a fixed set
 * of names and passing its value to the matching setter. Items with any other key are skipped.
 * When a key appears more than once, the later item overwrites the earlier one. For
 * game_school_list and game_city_list, the item's modification time is stored alongside the value.
 */
package com.soltebex.xiawan.util;

import com.soltebex.xiawan.beans.gsonwrap.ConfigBean;
import com.soltebex.xiawan.beans.gsonwrap.ConfigItem;

import java.util.List;

public class ConfigParser {
    private static final String TAG = ConfigParser.class.getSimpleName();

    /**
     * An empty list returns a bean with nothing set; a null list, or an item whose getKey()
     * returns null, throws NullPointerException because equals is called on the key.
     */
    public static ConfigBean parseConfig(List<ConfigItem> configItems) {
        ConfigBean configContainer = new ConfigBean();
        for (ConfigItem item : configItems) {
            // Keys are compared exactly and case-sensitively, so "URL_UPLOAD" or a key with a
            // trailing space matches nothing.
            if (item.getKey().equals("url_crash_upload")) {
                configContainer.setUrl_crash_upload(item.getValue());
            } else if (item.getKey().equals("url_download")) {
                configContainer.setUrl_download(item.getValue());
            } else if (item.getKey().equals("url_upload")) {
                configContainer.setUrl_upload(item.getValue());
            } else if (item.getKey().equals("url_feedback")) {
                configContainer.setUrl_feedback(item.getValue());
            } else if (item.getKey().equals("url_web_server")) {
                configContainer.setUrl_web_server(item.getValue());
            } else if (item.getKey().equals("url_main_server")) {
                configContainer.setUrl_main_server(item.getValue());
            } else if (item.getKey().equals("game_school_list")) {
                configContainer.setGame_school_list(item.getValue());
                configContainer.setGame_school_list_timestamp(item.getModify_time());
            } else if (item.getKey().equals("url_main_server_https")) {
                configContainer.setUrl_main_server_https(item.getValue());
            } else if (item.getKey().equals("game_city_list")) {
                configContainer.setGame_city_list(item.getValue());
                configContainer.setGame_city_list_timestamp(item.getModify_time());
            } else if (item.getKey().equals("hot_city")) {
                configContainer.setHot_city(item.getValue());
            } else if (item.getKey().equals("url_web_club")) {
                configContainer.setUrl_web_club(item.getValue());
            } else if (item.getKey().equals("url_message")) {
                configContainer.setUrl_message(item.getValue());
            } else if (item.getKey().equals("url_web_share")) {
                configContainer.setUrl_web_share(item.getValue());
            } else if (item.getKey().equals("qiniu_domain")) {
                configContainer.setQiniu_domain(item.getValue());
            }
        }
        return configContainer;
    }
}
