package com.soltebex.xiawan.material;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.MyGamesActivity;
import com.soltebex.xiawan.activity.MyWalletActivity;
import com.soltebex.xiawan.activityresult.LoginClickListener;

/**
 * Both buttons act only through onLoggedInClick. The drawer closes after either one, and also for
 * any other id.
 */
final class WalletGamesClickListener extends LoginClickListener {

    final SideMenuFragment fragment;

    WalletGamesClickListener(SideMenuFragment fragment, Activity parentActivity) {
        super(parentActivity);
        this.fragment = fragment;
    }

    @Override
    public final void onLoggedInClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_wallet: {
                // 钱包/优惠券等
                Intent intent = new Intent(fragment.activity, MyWalletActivity.class);
                fragment.startActivity(intent);
                break;
            }
            case R.id.btn_my_games: {
                // 我的活动
                fragment.app.redDotManager.setValue("KEY_GAME_UNREAD_COUNT", 0);
                Intent intent = new Intent(fragment.activity, MyGamesActivity.class);
                fragment.startActivity(intent);
                break;
            }
        }
        ((MaterialActivity) fragment.activity).closeDrawer();
    }
}
