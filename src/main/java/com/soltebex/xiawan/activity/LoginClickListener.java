/*
 * Routes each click on the login screen by view id: exit, account login, registration, password
 * recovery, or sign-in through one of three third-party platforms via LoginActivity.authorize.
 * Clicks come through DebouncedClickListener, and ids not listed are ignored.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.DebouncedClickListener;
import com.soltebex.xiawan.util.AppUtil;

final class LoginClickListener extends DebouncedClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // The keyboard is hidden first, for every click, including ids that match no case.
        AppUtil.hideKeyboard(this.activity);
        switch (v.getId()) {
        default:
            return;
        case R.id.btn_login_exit:
            this.activity.finish();
            return;
        case R.id.tv_login_btn:
            this.activity.doLogin();
            return;
        case R.id.tv_reg_account:
            Intent registerIntent = new Intent(this.activity,
                    RegisterActivity.class);
            // Registration and password recovery both use request code 10001, so their results
            // arrive under the same code.
            this.activity.startActivityForResult(registerIntent, 10001);
            return;
        case R.id.tv_forget_pwd:
            Intent modifyPwdIntent = new Intent(this.activity,
                    ModifyPwdActivity.class);
            this.activity.startActivityForResult(modifyPwdIntent, 10001);
            return;
        case R.id.btn_login_webchat:
            // Each platform is looked up by its name constant just before authorizing, so this
            // listener holds no platform object.
            Platform mWechat = ShareSDK.getPlatform(Wechat.NAME);
            LoginActivity.authorize(activity, mWechat);
            return;
        case R.id.btn_login_weibo:
            Platform mWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            LoginActivity.authorize(activity, mWeibo);
            return;
        case R.id.btn_login_qq:
            Platform mQQ = ShareSDK.getPlatform(QQ.NAME);
            LoginActivity.authorize(activity, mQQ);
            break;
        }
    }
}
