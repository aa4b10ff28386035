/*
 * Gson type token for a DataObject wrapping one ClubDetail bean.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ClubDetail;

public final class ClubDetailResult extends com.google.gson.reflect.TypeToken<DataObject<ClubDetail>> {
}
