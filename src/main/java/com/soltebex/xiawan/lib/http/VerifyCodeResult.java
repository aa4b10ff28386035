/*
 * Gson type token parsing sendVerifyCode's reply as an untyped List.
 */
package com.soltebex.xiawan.lib.http;

import java.util.List;

final class VerifyCodeResult extends com.google.gson.reflect.TypeToken<DataObject<List>> {}
