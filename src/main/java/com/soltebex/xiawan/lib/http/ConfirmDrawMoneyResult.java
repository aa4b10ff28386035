/*
 * Gson type token parsing confirmDrawMoney's reply as DataObject of String.
 */
package com.soltebex.xiawan.lib.http;

final class ConfirmDrawMoneyResult extends com.google.gson.reflect.TypeToken<DataObject<String>> {}
