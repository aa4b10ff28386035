/*
 * Opens club detail for a tapped row of the club list. It passes the club's description, name,
 * logo, id, status and school name to MyClubActivity.openClubDetail.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class MyClubItemClickListener implements AdapterView.OnItemClickListener {
    final MyClubActivity activity;

    MyClubItemClickListener(MyClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Without a network the tap only shows a toast and returns early, so no detail screen
        // opens.
        if (!AppUtil.isNetworkAvailable(activity)) {
            PoastToast.createToast(activity,
                    R.string.toast_network_unavailable).show();
            return;
        }
        MyClubBean club = activity.clubList.get(position);
        MyClubActivity.openClubDetail(activity, club.getDesc(), club.getName(), club.getLogo(),
               club.getClub_id(), club.getStatus(), club.getSchool_name());
    }
}
