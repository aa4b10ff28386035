/*
 * Gson type token for DataObject<TrendTags>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.TrendTags;

public final class TagTypeHolder extends com.google.gson.reflect.TypeToken<DataObject<TrendTags>> {}
