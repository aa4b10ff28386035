/*
 * Gson type token capturing DataObject<BootImageList>, so the wrapped response parses into
 * BootImageList; also holds its ServerApi.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.BootImageList;

final class BootImageListToken
    extends TypeToken<DataObject<BootImageList>> {
    final ServerApi owner;
    
       BootImageListToken(ServerApi serverApi) {
        super();
        owner = serverApi;
    }
}
