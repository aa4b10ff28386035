/*
 * Gson type token for DataObject<String>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

public final class StringTokenOne extends com.google.gson.reflect.TypeToken<DataObject<String>> {}
