/*
 * Handles the server's reply to the club-code check that ClubItemClickListener starts. On a null
 * or failed reply it removes the club from the activity's lists, shows a message and opens the
 * add-club screen. On success it returns the club to SelectCreatorActivity's caller and closes the
 * activity.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.widget.Toast;

import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class ClubCodeCheckCallback extends HttpCallback {
    final ClubItemClickListener owner;
    final MyClubBean club;

    ClubCodeCheckCallback(ClubItemClickListener owner, MyClubBean club) {
        this.owner = owner;
        this.club = club;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        DataObject dataObject = (DataObject) response.result;
        if (dataObject == null || !dataObject.isOk()) {
            // data and clubs are parallel lists, so the club's index is looked up before the club
            // is removed from clubs; that index is then used to drop the matching row.
            int index = owner.activity.clubs.indexOf(club);
            owner.activity.data.remove(index);
            owner.activity.clubs.remove(club);
            owner.activity.creatorAdapter.notifyDataSetChanged();
            PoastToast.createToast(owner.activity, "\u8bf7\u91cd\u65b0\u6821\u9a8c\u793e\u56e2\u8bc6\u522b\u7801", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(owner.activity, AddClubActivity.class);
            owner.activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result_type", 1);
            intent.putExtra("result", club);
            // -1 is Activity.RESULT_OK. result_type 1 with the club matches the result
            // ClubItemClickListener returns for the user's own club.
            owner.activity.setResult(-1, intent);
            owner.activity.finish();
        }
    }
}
