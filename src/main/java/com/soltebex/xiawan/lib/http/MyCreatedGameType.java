/*
 * Gson type token for DataObject<_MyCreatedGame>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans._MyCreatedGame;

public final class MyCreatedGameType extends com.google.gson.reflect.TypeToken<DataObject<_MyCreatedGame>> {}
