/*
 * A Gson TypeToken that captures DataObject<Boolean>, so a response wrapper can be parsed with
 * Boolean as its payload type.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.lib.http.DataObject;

final class ReportBooleanResultType extends TypeToken<DataObject<Boolean>> {

  final ReportActivity activity;

  ReportBooleanResultType(ReportActivity activity) {
    this.activity = activity;
  }
}
