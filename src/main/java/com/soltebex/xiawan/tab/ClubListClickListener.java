package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.ClubListActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class ClubListClickListener implements View.OnClickListener {

    final ExploreFragment fragment;
    ClubListClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the club list only when a network is available. Offline, it shows a toast and stays
     * put. The activity is started from activity6.
     */
    @Override
    public final void onClick(View v) {
        if (AppUtil.isNetworkAvailable(fragment.activity)) {
            Intent intent = new Intent(fragment.activity6, ClubListActivity.class);
            fragment.activity6.startActivity(intent);
        } else {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
        }
    }
}
