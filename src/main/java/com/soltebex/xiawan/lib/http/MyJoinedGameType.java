/*
 * Gson type token for DataObject<_MyJoinedGame>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans._MyJoinedGame;

public final class MyJoinedGameType extends com.google.gson.reflect.TypeToken<DataObject<_MyJoinedGame>> {}
