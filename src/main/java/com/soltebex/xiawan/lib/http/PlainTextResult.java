/*
 * Gson type token for a DataObject whose payload is a String.
 */
package com.soltebex.xiawan.lib.http;

public final class PlainTextResult extends com.google.gson.reflect.TypeToken<DataObject<String>> {
}
