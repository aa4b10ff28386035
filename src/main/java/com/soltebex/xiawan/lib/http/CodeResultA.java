/*
 * Gson type token for a DataObject wrapping one CodeBean value.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.CodeBean;

public final class CodeResultA extends com.google.gson.reflect.TypeToken<DataObject<CodeBean>> {
}
