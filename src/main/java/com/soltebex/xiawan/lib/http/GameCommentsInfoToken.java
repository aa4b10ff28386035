package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.gsonwrap.GameCommentsInfo;

/**
 * Captures DataObject<GameCommentsInfo> as a generic type so Gson can parse it.
 */
final class GameCommentsInfoToken extends TypeToken<DataObject<GameCommentsInfo>> {
    final ServerApi owner;
    
      GameCommentsInfoToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
