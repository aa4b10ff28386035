/*
 * Gson type token capturing DataObject<MyWalletInfo>, so a wrapped wallet response parses; also
 * holds its ServerApi.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.MyWalletInfo;

final class WalletInfoToken extends TypeToken<DataObject<MyWalletInfo>> {
    final ServerApi owner;
    
       WalletInfoToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
