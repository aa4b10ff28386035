/*
 * Gson type token for DataObject<UserBean>; it stores the ServerApi given to its constructor.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class FreshVerifyResult extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {
    final /* synthetic */ ServerApi owner;

    FreshVerifyResult(final ServerApi s) {
        super();
        this.owner = s;
    }
}
