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

/**
 * Handles the server reply to a third-party login.
 */
final class LoginThirdPartyResponseHandler extends HttpCallback {
    final LoginActivity activity;

    LoginThirdPartyResponseHandler(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onResponse(HttpResponse2 paramHttpResponse2) {
        this.activity.hideLoading();
        DataObject localDataObject = (DataObject) paramHttpResponse2.result;
        // A successful status with no user is reported through message 2, not as a login.
        if (localDataObject.isOk()) {
            UserBean localUserBean = (UserBean) localDataObject.getData();
            if (localUserBean != null) {
                FanrApp.getInstance().accountManager.saveUser(localUserBean);
                String str = localUserBean.getUser_nickname();
                Logger.logInfo(LoginActivity.TAG, "-----user=" + str);
                // The activity is the UIHandler callback: 1 for success, 2 for a missing user.
                UIHandler.sendEmptyMessage(1, this.activity);
                AppUtil.sendLoginBroadcast(FanrApp.getInstance());
            } else {
                Logger.logInfo(LoginActivity.TAG, "服务器TMD出错了!");
                UIHandler.sendEmptyMessage(2, this.activity);
            }
        } else {
            // For a failed status the server's message is shown.
            String str = localDataObject.getMsg();
            PoastToast.createToast(this.activity, str, Toast.LENGTH_SHORT).show();
        }
    }
}
