/*
 * Gson type token parsing registerUserWithProfile's reply as a UserBean payload.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class RegisterUser2Result extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {}
