/*
 * Gson type token keeping DataObject<Integer> at runtime so wrapped integer responses parse.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;

final class IntegerResultToken extends TypeToken<DataObject<Integer>> {
    final ServerApi owner;
    
      IntegerResultToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
