/*
 * Gson type token parsing registerUser's reply as a UserBean payload.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class RegisterUserResult extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {}
