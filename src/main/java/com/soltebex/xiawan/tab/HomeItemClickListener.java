/*
 * Routes clicks on the "my" page's rows to their screens. It dispatches on the clicked view's id
 * and uses the host fragment's app, activity and attached activity. The tag editors and the games
 * list first check for a network connection and otherwise show a network-unavailable toast.
 * Opening the games list also clears two red-dot counters in the app's red-dot manager. The
 * profile-edit and wallet rows check the login state again before opening.
 */
package com.soltebex.xiawan.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.InterestTagsActivity;
import com.soltebex.xiawan.activity.MyGamesActivity;
import com.soltebex.xiawan.activity.MyWalletActivity;
import com.soltebex.xiawan.activity.TrendTagsActivity;
import com.soltebex.xiawan.activity.UserInfoEditActivity;
import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class HomeItemClickListener extends LoginClickListener {
    final MyIndexFragment host;

    HomeItemClickListener(MyIndexFragment host, Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public final void onLoggedInClick(View v) {
        // The user is read once for every click. The tag cases call methods on it, so they need it
        // to be non-null.
        UserBean user = this.host.app.accountManager.getUser();
        switch (v.getId()) {
            case R.id.rl_my_info:
                if (FanrApp.getInstance().accountManager.isLoggedIn()) {
                    this.host.startActivity(new Intent(this.host.attachedActivity, UserInfoEditActivity.class));
                }
                break;
            case R.id.iv_avatar:
                FanrApp.getInstance().accountManager.handleAvatarClick(this.host.app);
                break;
            case R.id.iv_interest_edit:
            case R.id.tv_goto_set_interest:
                // The break inside the branch skips the toast below, so the toast shows only when
                // there is no network.
                if (AppUtil.isNetworkAvailable(this.host.activity)) {
                    Intent intent = new Intent(this.host.activity, InterestTagsActivity.class);
                    // The current interest tags go to the editor under "tag_list" so it opens with
                    // them preselected.
                    intent.putExtra("tag_list", user.getInterest_list());
                    this.host.startActivity(intent);
                    break;
                }
                PoastToast.createToast(this.host.activity, R.string.toast_network_unavailable).show();
                break;
            case R.id.iv_trend_edit:
            case R.id.tv_goto_set_trend:
                if (AppUtil.isNetworkAvailable(this.host.activity)) {
                    Intent intent = new Intent(this.host.activity, TrendTagsActivity.class);
                    // Same pattern as the interest editor, but it passes the trend list.
                    intent.putExtra("tag_list", user.getTrend_list());
                    this.host.startActivity(intent);
                    break;
                }
                PoastToast.createToast(this.host.activity, R.string.toast_network_unavailable).show();
                break;
            case R.id.item_games:
                if (AppUtil.isNetworkAvailable(this.host.activity)) {
                    // Both counters drop to 0 before the games screen opens. This clears the
                    // badges on the index page and on the games entry.
                    this.host.app.redDotManager.setValue("KEY_INDEX_PAGE_UNREAD_COUNT", 0);
                    this.host.app.redDotManager.setValue("KEY_GAME_UNREAD_COUNT", 0);
                    this.host.startActivity(new Intent(this.host.attachedActivity, MyGamesActivity.class));
                    break;
                }
                PoastToast.createToast(this.host.activity, R.string.toast_network_unavailable).show();
                break;
            case R.id.item_mywallet:
                if (FanrApp.getInstance().accountManager.isLoggedIn()) {
                    this.host.startActivity(new Intent(this.host.attachedActivity, MyWalletActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
