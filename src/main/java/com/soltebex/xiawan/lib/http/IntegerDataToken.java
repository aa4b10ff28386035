/*
 * Gson type token capturing DataObject<Integer>, so a wrapped integer result can be parsed.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;

final class IntegerDataToken extends TypeToken<DataObject<Integer>> {
    final ServerApi owner;
    
      IntegerDataToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
