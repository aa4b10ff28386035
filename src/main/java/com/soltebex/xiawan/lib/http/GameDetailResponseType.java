/*
 * Gson type token for DataObject<_GameDetail>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap._GameDetail;

public final class GameDetailResponseType extends com.google.gson.reflect.TypeToken<DataObject<_GameDetail>> {}
