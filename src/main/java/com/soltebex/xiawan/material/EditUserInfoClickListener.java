package com.soltebex.xiawan.material;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.UserInfoEditActivity;
import com.soltebex.xiawan.activityresult.LoginClickListener;

/**
 * Opens profile editing through the fragment from the logged-in hook of LoginClickListener.
 */
final class EditUserInfoClickListener extends LoginClickListener {

    final SideMenuFragment fragment;

    EditUserInfoClickListener(SideMenuFragment fragment, Activity parentActivity) {
        super(parentActivity);
        this.fragment = fragment;
    }

    @Override
    public final void onLoggedInClick(View v) {
        Intent intent = new Intent(fragment.activity, UserInfoEditActivity.class);
        fragment.startActivity(intent);
    }
}
