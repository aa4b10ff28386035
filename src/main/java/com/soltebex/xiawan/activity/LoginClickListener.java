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

/**
 * Routes clicks on the login screen's buttons.
 */
final class LoginClickListener extends DebouncedClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity paramLoginActivity) {
        super((byte) 0);
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onDebouncedClick(View paramView) {
        // The keyboard is hidden first for every button, including ids that fall to the default
        // case.
        AppUtil.hideKeyboard(this.activity);
        switch (paramView.getId()) {
        default:
            return;
        case R.id.btn_login_exit:
            this.activity.finish();
            return;
        case R.id.tv_login_btn:
            this.activity.doLogin();
            return;
        // Registration and forgotten password both use request code 10001, so the result cannot
        // tell them apart by code.
        case R.id.tv_reg_account:
            Intent localIntent1 = new Intent(this.activity,
                    RegisterActivity.class);
            LoginActivity localActivity3 = this.activity;
            localActivity3.startActivityForResult(localIntent1, 10001);
            return;
        case R.id.tv_forget_pwd:
            Intent localIntent2 = new Intent(this.activity,
                    ModifyPwdActivity.class);
            LoginActivity localActivity2 = this.activity;
            localActivity2.startActivityForResult(localIntent2, 10001);
            return;
        // WeChat, Weibo and QQ share one login path and differ only in the ShareSDK platform.
        case R.id.btn_login_webchat:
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
