/*
 * Handles the reply to a third-party sign-in without checking the request code. A good reply with
 * a user saves it, logs the nickname, posts message 1 to the activity through UIHandler and sends
 * the login broadcast. A good reply without a user posts message 2, and a failed reply shows the
 * server message as a toast.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import cn.sharesdk.framework.utils.UIHandler;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.widget.PoastToast;

final class LoginThirdPartyResponseHandler extends HttpCallback {
    final LoginActivity activity;

    LoginThirdPartyResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        this.activity.hideLoading();
        DataObject dataObject = (DataObject) response.result;
        if (dataObject.isOk()) {
            UserBean user = (UserBean) dataObject.getData();
            if (user != null) {
                FanrApp.getInstance().accountManager.saveUser(user);
                String nickname = user.getUser_nickname();
                Logger.logInfo(LoginActivity.TAG, "-----user=" + nickname);
                // The activity gets message 1 as the handler callback and decides what follows the
                // saved login.
                UIHandler.sendEmptyMessage(1, this.activity);
                AppUtil.sendLoginBroadcast(FanrApp.getInstance());
            } else {
                Logger.logInfo(LoginActivity.TAG, "服务器TMD出错了!");
                UIHandler.sendEmptyMessage(2, this.activity);
            }
        } else {
            String msg = dataObject.getMsg();
            PoastToast.createToast(this.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
