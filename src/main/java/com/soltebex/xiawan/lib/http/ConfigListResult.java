/*
 * Gson type token parsing requestUrl's reply as a ConfigItem list.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap.ConfigItem;

import java.util.List;

final class ConfigListResult extends com.google.gson.reflect.TypeToken<DataObject<List<ConfigItem>>> {}
