/*
 * Settings screen with rows for about, feedback, an upgrade check and logout. The logout row is
 * hidden when no account is logged in. An update listener is set on the static UmengUpdateAgent in
 * onCreate and cleared in onDestroy. The upgrade check needs the network. Logout first asks for
 * confirmation in a ConfirmDialog.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

    private View upgradeItem;
    private View feedbackItem;
    private View aboutItem;
    private View exitItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(R.string.setting);
        aboutItem = findViewById(R.id.rl_setting_about);
        feedbackItem = findViewById(R.id.rl_setting_feedback);
        upgradeItem = findViewById(R.id.rl_setting_upgrade);
        exitItem = findViewById(R.id.tv_account_exit);
        // The view is hidden, not removed, so it still gets a click listener below, but a GONE
        // view cannot be tapped.
        if (!FanrApp.getInstance().accountManager.isLoggedIn()) {
            exitItem.setVisibility(View.GONE);
        }
        aboutItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        upgradeItem.setOnClickListener(this);
        exitItem.setOnClickListener(this);
        // UmengUpdateAgent keeps this listener statically, and the listener holds this activity,
        // so onDestroy must clear it to drop that reference.
        UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_setting_about:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.rl_setting_feedback:
            startActivity(new Intent(this, FeedBackActivity.class));
            break;
        case R.id.rl_setting_upgrade:
            // context comes from the base activity; without a network, a toast is shown and no
            // update check starts.
            if (!AppUtil.isNetworkAvailable(context)) {
                PoastToast.createToast(context, R.string.unwork_checked).show();
                return;
            }
            // forceUpdate starts the update check right away; its outcome goes to the listener set
            // in onCreate.
            UmengUpdateAgent.forceUpdate(this);
            break;
        case R.id.tv_account_exit:
            ConfirmDialog dialog = ConfirmDialog.getInstance();
            // The cancel button is highlighted, and confirming hands control to
            // LogoutClickListener.
            dialog.highlightCancel();
            dialog.showDialog(getSupportFragmentManager(), getString(R.string.ack_logout),
                    new LogoutClickListener(this));
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the static listener so a finished activity is not held after it is
        // destroyed.
        UmengUpdateAgent.setUpdateListener(null);
    }
}
