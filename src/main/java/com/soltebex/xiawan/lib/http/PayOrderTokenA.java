/*
 * Gson type token capturing DataObject<PayOrderBean>, so a wrapped pay order response parses; also
 * holds ServerApi.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.PayOrderBean;

final class PayOrderTokenA
    extends TypeToken<DataObject<PayOrderBean>> {
    final ServerApi owner;
    
       PayOrderTokenA(ServerApi serverApi) {
        super();
        owner = serverApi;
    }
}
