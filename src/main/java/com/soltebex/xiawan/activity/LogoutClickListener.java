/*
 * Resets the account held by the FanrApp singleton, then closes SettingActivity.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.FanrApp;

final class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FanrApp.getInstance().resetAccount();
        activity.finish();
    }
}
