/*
 * Tapping the school panel opens SchoolListActivity for a result under request code 7066.
 * GamesHotFragment.onActivityResult then saves the chosen school and broadcasts the change.
 */
package com.soltebex.xiawan.fragment;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.SchoolListActivity;

final class SchoolClickListener2 implements View.OnClickListener {

    final GamesHotFragment fragment;

    SchoolClickListener2(GamesHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.activity, SchoolListActivity.class);
        fragment.startActivityForResult(intent, 7066);
    }
}
