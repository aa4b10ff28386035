/*
 * Click handler for the settings button in the personal tab's title bar. It starts SettingActivity
 * through the fragment, with the attached activity as context.
 */
package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.SettingActivity;

//设置
final class SettingClickListener implements View.OnClickListener {

    final MyIndexFragment fragment;
    SettingClickListener(MyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(new Intent(fragment.attachedActivity, SettingActivity.class));
    }
}
