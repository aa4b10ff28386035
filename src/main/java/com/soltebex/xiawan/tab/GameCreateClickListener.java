/*
 * Login-aware click handler for creating a game. The login activity goes to the LoginClickListener
 * base, and the onLoggedInClick hook starts GameCreateActivity from the main activity with an
 * explicit class intent.
 */
package com.soltebex.xiawan.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.activity.GameCreateActivity;

final class GameCreateClickListener extends LoginClickListener {

    final MainActivity activity;
    GameCreateClickListener(MainActivity activity, Activity loginActivity) {
        super(loginActivity);
        this.activity = activity;
    }

    @Override
    public final void onLoggedInClick(View clickedView) {
        Intent intent = new Intent();
        intent.setClass(activity, GameCreateActivity.class);
        activity.startActivity(intent);
    }
}
