package com.soltebex.xiawan.material;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.GameCreateActivity;
import com.soltebex.xiawan.activityresult.LoginClickListener;

/**
 * Opens game creation from onLoggedInClick, the hook LoginClickListener calls. The parent activity
 * goes to that base class.
 */
final class CreateGameClickListener extends LoginClickListener {

    final MaterialActivity activity;

    CreateGameClickListener(MaterialActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    public final void onLoggedInClick(View v) {
        Intent intent = new Intent(activity, GameCreateActivity.class);
        activity.startActivity(intent);
    }
}
