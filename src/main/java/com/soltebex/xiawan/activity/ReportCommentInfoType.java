/*
 * A Gson TypeToken that captures DataObject<ReportActivityCommentInfo>. This lets a JSON response
 * be deserialized into that wrapper with its type parameter kept.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.ReportActivityCommentInfo;
import com.soltebex.xiawan.lib.http.DataObject;

final class ReportCommentInfoType extends TypeToken<DataObject<ReportActivityCommentInfo>> {

  final ReportActivity activity;

  ReportCommentInfoType(ReportActivity activity) {
    this.activity = activity;
  }
}
