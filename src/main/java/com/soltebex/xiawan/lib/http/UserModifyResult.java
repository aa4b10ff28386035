/*
 * Gson type token parsing modifyUser's reply as DataObject of String.
 */
package com.soltebex.xiawan.lib.http;

final class UserModifyResult extends com.google.gson.reflect.TypeToken<DataObject<String>> {
}
