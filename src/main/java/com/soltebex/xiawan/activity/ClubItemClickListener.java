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

/**
 * Picking a club: clubs the user created are returned at once. Other clubs must pass a server code
 * check first.
 */
final class ClubItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCreatorActivity activity;

    ClubItemClickListener(SelectCreatorActivity selectcreatoractivity) {
        activity = selectcreatoractivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The position is offset by one row for the list header, so clubs must stay aligned with
        // the list rows.
        MyClubBean myclubbean = (MyClubBean) activity.clubs.get(i - 1);
        // userId must not be null here. Equality means the user created this club.
        if (!activity.userId.equals(myclubbean.getCreate_uid())) {
            if (AppUtil.isNetworkAvailable(activity.app)) {
                String clubId = myclubbean.getClub_id();
                String uniqueCode = myclubbean.getUnique_code();
                ClubCodeCheckCallback callback = new ClubCodeCheckCallback(this, myclubbean);
                HashMap<String, String> hashmap = new HashMap<>();
                hashmap.put("club_id", clubId);
                hashmap.put("unique_code", uniqueCode);
                Type type = new CodeResultB().getType();
                // Request code 8008. ClubCodeCheckCallback receives the reply, together with the
                // club captured here.
                HttpExecutor.execute(new HttpResponse2(8008, "m=club&a=checkCode",
                        hashmap, callback, type, HttpRequest.HttpMethod.GET));
            } else {
                // When offline, only a toast is shown and this screen stays open.
                PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("result_type", 1);
            intent.putExtra("result", myclubbean);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
