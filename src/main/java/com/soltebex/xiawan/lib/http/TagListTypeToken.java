/*
 * Gson type token for DataObject<InterestTags>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.InterestTags;

public final class TagListTypeToken extends com.google.gson.reflect.TypeToken<DataObject<InterestTags>> {}
