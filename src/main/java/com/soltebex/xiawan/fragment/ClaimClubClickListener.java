/*
 * Starts ClaimClubActivity for the club bound at construction, passing its id as "club_id". The
 * launch goes through the adapter's fragment, so that fragment's onActivityResult gets the result
 * under request code 111.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.activity.ClaimClubActivity;
import com.soltebex.xiawan.beans.ClubDetail;

final class ClaimClubClickListener extends LoginClickListener {

    final LaunchGameListFragment.ClubAdminAdapter adapter;
    final ClubDetail club;

    /**
     * Each row gets its own listener holding its own ClubDetail, so a click always claims the club
     * the listener was built for.
     */
    ClaimClubClickListener(LaunchGameListFragment.ClubAdminAdapter adapter, Activity activity, ClubDetail club) {
        super(activity);
        this.adapter = adapter;
        this.club = club;
    }

    @Override
    public final void onLoggedInClick(View v) {
        Intent intent = new Intent(adapter.fragment.activity, ClaimClubActivity.class);
        intent.putExtra("club_id", club.getClub_id());
        adapter.fragment.startActivityForResult(intent, 111);
    }
}
