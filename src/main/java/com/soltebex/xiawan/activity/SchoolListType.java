/*
 * A Gson TypeToken that captures List<SchoolBean>, for deserializing a JSON array of schools with
 * its element type.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.SchoolBean;

import java.util.List;

final class SchoolListType extends TypeToken<List<SchoolBean>> {

  final SchoolListActivity activity;

  SchoolListType(SchoolListActivity activity) {
    this.activity = activity;
  }
}
