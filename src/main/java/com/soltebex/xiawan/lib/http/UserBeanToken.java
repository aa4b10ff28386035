/*
 * Gson type token capturing DataObject<UserBean>, so a wrapped user response parses into UserBean.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.UserBean;

final class UserBeanToken extends TypeToken<DataObject<UserBean>> {
    final ServerApi owner;
    
      UserBeanToken(ServerApi serverApi){
        super();
        owner = serverApi;
    }
}
