/*
 * Gson type token parsing changePassword's reply as DataObject of String.
 */
package com.soltebex.xiawan.lib.http;

final class ChangePasswordResult extends com.google.gson.reflect.TypeToken<DataObject<String>> {}
