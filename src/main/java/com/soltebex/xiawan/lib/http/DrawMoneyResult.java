/*
 * Gson type token parsing drawMoney's reply as a DrawReqBean payload.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.DrawReqBean;

final class DrawMoneyResult extends com.google.gson.reflect.TypeToken<DataObject<DrawReqBean>> {}
