/*
 * Handles the account login reply with request code 1200003; other codes only hide loading. On
 * success it closes the screen, stores the typed phone under KEY_ACCOUNT_PHONE, saves the returned
 * user, sends the login broadcast and shows a toast. On failure it starts a shake whose flags
 * depend on the status and shows the server message.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;

final class LoginResponseHandler extends HttpCallback {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        this.activity.hideLoading();
        if (1200003 == response.requestCode) {
            // The result is used without a null check, so this code expects a DataObject for every
            // 1200003 reply.
            DataObject dataObject = (DataObject) response.result;
            if (dataObject.isOk()) {
                this.activity.finish();
                AppCache appCache = AppCache.getInstance(this.activity.app);
                String phone = this.activity.mEtPhone.getText().toString();
                appCache.putString2("KEY_ACCOUNT_PHONE", phone);
                FanrApp app = FanrApp.getInstance();
                UserBean user = (UserBean) dataObject.getData();
                app.accountManager.saveUser(user);
                AppUtil.sendLoginBroadcast(FanrApp.getInstance());
                // The success toast is built from the application context, which outlives the
                // finishing activity.
                PoastToast.createToast(FanrApp.getInstance(),
                        R.string.login_sucess).show();
                return;
            }
            // Statuses 80003 and 80011 shake with flags (true, false), 80004 with (false, true),
            // and any other status with both true; every shake starts at attempt 1.
            if ((dataObject.getStatus() == 80003)
                    || (dataObject.getStatus() == 80011))
                LoginActivity.shake(this.activity, 1, true, false);
            else if (dataObject.getStatus() == 80004)
                LoginActivity.shake(this.activity, 1, false, true);
            else {
                LoginActivity.shake(this.activity, 1, true, true);
            }
            PoastToast.createToast(this.activity, dataObject.getMsg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
