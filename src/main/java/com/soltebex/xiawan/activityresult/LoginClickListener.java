/*
 * Abstract click listener that asks the app's account manager, with the held Activity, whether the
 * user is logged in, and calls onLoggedInClick only when it answers true.
 */
package com.soltebex.xiawan.activityresult;

import android.app.Activity;
import android.view.View;

import com.soltebex.xiawan.FanrApp;

/**
 * 界面需要在已登录状态下点击才生效的Listener
 *
 *
 */
public abstract class LoginClickListener implements View.OnClickListener {
    private Activity activity;

    public LoginClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean logged = FanrApp.getInstance().accountManager.checkLogin(activity);
        if (logged) {
            onLoggedInClick(v);
        }
    }

    /** 已登录状态下，响应的Listener */
    public abstract void onLoggedInClick(View v);
}
