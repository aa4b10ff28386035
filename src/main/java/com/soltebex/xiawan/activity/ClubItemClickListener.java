/*
 * Handles taps on SelectCreatorActivity's club list. A club whose creator uid equals userId is
 * returned straight away. For any other club, its club_id and unique_code are first sent to the
 * server, and ClubCodeCheckCallback decides from the reply whether to return the club or send the
 * user to add it again.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.CodeResultB;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.HashMap;

final class ClubItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCreatorActivity activity;

    ClubItemClickListener(SelectCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one leading row, so position 1 maps to clubs index 0.
        MyClubBean club = activity.clubs.get(position - 1);
        if (!activity.userId.equals(club.getCreate_uid())) {
            // Without a network connection only a toast is shown; no request is sent and no result
            // is set.
            if (AppUtil.isNetworkAvailable(activity.app)) {
                String clubId = club.getClub_id();
                String uniqueCode = club.getUnique_code();
                ClubCodeCheckCallback callback = new ClubCodeCheckCallback(this, club);
                HashMap<String, String> params = new HashMap<>();
                params.put("club_id", clubId);
                params.put("unique_code", uniqueCode);
                Type type = new CodeResultB().getType();
                // Request code 8008 is sent as a GET; the reply is parsed into the type from
                // CodeResultB and delivered to the callback.
                HttpExecutor.execute(new HttpResponse2(8008, "m=club&a=checkCode",
                        params, callback, type, HttpRequest.HttpMethod.GET));
            } else {
                PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
            }
        } else {
            // The result is the same as the success branch of ClubCodeCheckCallback: RESULT_OK
            // with result_type 1 and the club.
            Intent intent = new Intent();
            intent.putExtra("result_type", 1);
            intent.putExtra("result", club);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
