/*
 * Gson type token for DataObject<_GameList>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap._GameList;

final class GameListPageTypeAlt extends com.google.gson.reflect.TypeToken<DataObject<_GameList>> {}
