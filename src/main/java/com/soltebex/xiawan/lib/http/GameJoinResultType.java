/*
 * Gson type token for DataObject<_GameJoin>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.gsonwrap._GameJoin;

final class GameJoinResultType extends com.google.gson.reflect.TypeToken<DataObject<_GameJoin>> {}
