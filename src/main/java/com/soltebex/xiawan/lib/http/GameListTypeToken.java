/*
 * Gson type token for DataObject<SearchReslut>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap.SearchReslut;

public final class GameListTypeToken extends com.google.gson.reflect.TypeToken<DataObject<SearchReslut>> {}
