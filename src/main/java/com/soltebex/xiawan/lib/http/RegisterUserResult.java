package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.UserBean;

/**
 * Fixes DataObject<UserBean>; registerUser reads b from it.
 */
final class RegisterUserResult extends com.google.gson.b.a_2<DataObject<UserBean>> {}
