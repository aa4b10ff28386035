/*
 * Gson type token capturing DataObject<PayOrderBean> for parsing a wrapped pay order response;
 * also holds its ServerApi.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.PayOrderBean;

final class PayOrderTokenB
    extends TypeToken<DataObject<PayOrderBean>> {
    final ServerApi owner;
    
       PayOrderTokenB(ServerApi serverApi) {
        super();
        owner = serverApi;
    }
}
