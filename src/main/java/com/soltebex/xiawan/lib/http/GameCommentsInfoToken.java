package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;

/**
 * Captures DataObject<CommentListInfo> as a generic type so Gson can parse it.
 */
final class GameCommentsInfoToken extends TypeToken<DataObject<CommentListInfo>> {
    final ServerApi owner;
    
      GameCommentsInfoToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
