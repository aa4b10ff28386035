/*
 * Gson type token capturing DataObject<GameMemberListInfo>, so a wrapped member list response
 * parses; also holds ServerApi.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.GameMemberListInfo;

final class GameMemberListToken extends TypeToken<DataObject<GameMemberListInfo>> {
   final ServerApi owner;
    
  GameMemberListToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
