/*
 * Gson type token for ArrayList<SchoolBean>. Subclassing keeps the generic type, so a JSON array
 * can be parsed into school beans.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.SchoolBean;

import java.util.ArrayList;

final class SchoolListTypeToken extends TypeToken<ArrayList<SchoolBean>> {
    final SchoolListActivity activity;

    SchoolListTypeToken(SchoolListActivity activity) {
        this.activity = activity;
    }
}
