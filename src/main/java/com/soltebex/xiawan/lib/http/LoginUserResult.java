/*
 * Gson type token parsing loginUser's reply as a UserBean payload.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class LoginUserResult extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {}
