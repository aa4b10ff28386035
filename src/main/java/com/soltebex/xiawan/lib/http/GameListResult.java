/*
 * Gson type token for a DataObject wrapping a GameInfo list.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.GameInfo;

import java.util.List;

public final class GameListResult extends com.google.gson.reflect.TypeToken<DataObject<List<GameInfo>>> {}
