/*
 * Gson type token capturing DataObject<String>, so a wrapped string result can be parsed.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;

final class StringResultToken extends TypeToken<DataObject<String>> {
    final ServerApi owner;
    
       StringResultToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
