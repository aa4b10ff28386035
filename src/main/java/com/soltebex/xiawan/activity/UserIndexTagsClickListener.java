/*
 * Opens the trend-tag or interest-tag editing screen from the two set links on the user index
 * screen. The screen opens only when the network is available; otherwise the network-unavailable
 * toast is shown.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class UserIndexTagsClickListener implements View.OnClickListener {
    UserIndexTagsClickListener(UserIndexActivity activity) {
        this.activity = activity;
    }

    final UserIndexActivity activity;

    @Override
    public void onClick(View v) {
        // Each link repeats the same network check before starting its screen, and any other view
        // id is ignored.
        switch (v.getId()) {
        case R.id.tv_goto_set_trend:
            if (AppUtil.isNetworkAvailable(activity)) {
                Intent intent = new Intent(activity, TrendTagsActivity.class);
                activity.startActivity(intent);
            } else {
                PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
            }
            break;
        case R.id.tv_goto_set_interest:
            if (AppUtil.isNetworkAvailable(activity)) {
                Intent intent = new Intent(activity, InterestTagsActivity.class);
                activity.startActivity(intent);
            } else {
                PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
            }
            break;
        default:
            break;
        }
    }
}
