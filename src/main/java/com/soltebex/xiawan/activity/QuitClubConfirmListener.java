/*
 * Confirm button of the quit-club dialog. It dismisses the dialog, then either shows a
 * network-unavailable toast or sends a GET request with the club's id and unique code.
 * QuitClubCallback handles the reply and updates the list.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.PlainTextResult;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.util.HashMap;

final class QuitClubConfirmListener implements View.OnClickListener {
    final MyClubBean club;
    final MyClubActivity.MyClubAdapter adapter;
    final ConfirmDialog dialog;

    QuitClubConfirmListener(MyClubActivity.MyClubAdapter adapter, ConfirmDialog dialog,
            MyClubBean club) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.club = club;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing comes before the network check, so the dialog closes even when no request is
        // sent.
        dialog.dismiss();
        if (!AppUtil.isNetworkAvailable(adapter.activity)) {
            adapter.activity.showToast(R.string.toast_network_unavailable);
        } else {

            String club_id = club.getClub_id();
            String unique_code = club.getUnique_code();
            // The callback holds this listener to reach the adapter, the activity and the club
            // when the reply arrives.
            HttpCallback callback = new QuitClubCallback(this);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("club_id", club_id);
            params.put("unique_code", unique_code);
            // Request code 8012 and the quit path go in the holder. The result type is taken from
            // PlainTextResult, not StatusResult as in the delete request.
            HttpResponse2 responseHolder = new HttpResponse2(
                    8012, "m=club&a=quitClub",
                    params, callback, new PlainTextResult().getType(), HttpRequest.HttpMethod.GET);
            HttpExecutor.execute(responseHolder);
        }
    }
}
