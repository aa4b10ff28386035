/*
 * Gson type token for a DataObject wrapping a ResultString bean.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ResultString;

public final class ResultStringResult extends com.google.gson.reflect.TypeToken<DataObject<ResultString>> {}
