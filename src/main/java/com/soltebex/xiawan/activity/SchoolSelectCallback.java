/*
 * Handles the reply to a school change. When the server accepts it, the chosen school's id and
 * name are copied into the user held by the account manager, and the user-info edit action is
 * broadcast. A null or failed reply changes nothing.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class SchoolSelectCallback extends HttpCallback {
    final SchoolListActivity activity;
    final SchoolBean school;

    SchoolSelectCallback(SchoolListActivity activity, SchoolBean school) {
        this.activity = activity;
        this.school = school;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        if (response.result != null && ((DataObject) response.result).isOk()) {
            // The numeric id is turned into a string by concatenating an empty string.
            activity.app.accountManager.getUser().setSchool_id(school.getId() + "");
            activity.app.accountManager.getUser().setSchool_name(school.getSchool());
            LocalBroadcastHelper.send(activity.app, "com.soltebex.xiawan.game.edit_user_info");
        }
    }
}
