/*
 * Opens a club's home screen when a club list row is tapped, but only with the network available;
 * otherwise it shows a network-unavailable toast.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class ClubItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ClubListFragment fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtil.isNetworkAvailable(fragment.activity)) {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
            return;
        } else {
            // The click position indexes clubs directly, so rows line up only while no header rows
            // come before the clubs in the list.
            ClubBean club = fragment.clubs.get(position);
            AppUtil.openClubHome(fragment.activity, club);
            return;
        }
    }

    ClubItemClickListener(ClubListFragment fragment) {
        this.fragment = fragment;
    }
}
