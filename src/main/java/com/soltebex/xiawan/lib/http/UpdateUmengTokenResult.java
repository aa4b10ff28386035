/*
 * Gson type token parsing updateUmengToken's reply as a UserBean payload.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

final class UpdateUmengTokenResult extends com.google.gson.reflect.TypeToken<DataObject<UserBean>> {}
