/*
 * Gson type token for a DataObject wrapping a ClubRecommendList bean.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ClubRecommendList;

public final class ClubRecommendResult extends com.google.gson.reflect.TypeToken<DataObject<ClubRecommendList>> {
}
