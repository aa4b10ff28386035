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

/**
 * Handles the phone login result, code 1200003. Other codes only hide loading.
 */
final class LoginResponseHandler extends HttpCallback {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onResponse(HttpResponse2 paramHttpResponse2) {
        this.activity.hideLoading();
        if (1200003 == paramHttpResponse2.requestCode) {
            DataObject localDataObject = (DataObject) paramHttpResponse2.result;
            // On success the screen finishes, the phone number and user are saved, and a login
            // broadcast goes out.
            if (localDataObject.isOk()) {
                this.activity.finish();
                AppCache localAppCache = AppCache.getInstance(this.activity.app);
                String str1 = this.activity.mEtPhone.getText().toString();
                localAppCache.putString2("KEY_ACCOUNT_PHONE", str1);
                FanrApp localFanrApp = FanrApp.getInstance();
                UserBean localUserBean = (UserBean) localDataObject.getData();
                localFanrApp.accountManager.saveUser(localUserBean);
                AppUtil.sendLoginBroadcast(FanrApp.getInstance());
                // The toast uses the application context because the activity is already
                // finishing.
                PoastToast.createToast(FanrApp.getInstance(),
                        R.string.login_sucess).show();
                return;
            }
            // Statuses 80003 and 80011 give (true, false), 80004 gives (false, true) and any other
            // gives (true, true). Attempt 1 starts the sequence.
            if ((localDataObject.getStatus() == 80003)
                    || (localDataObject.getStatus() == 80011))
                LoginActivity.shake(this.activity, 1, true, false);
            else if (localDataObject.getStatus() == 80004)
                LoginActivity.shake(this.activity, 1, false, true);
            else {
                LoginActivity.shake(this.activity, 1, true, true);
            }
            // The server's message is shown whatever the status.
            PoastToast.createToast(this.activity, localDataObject.getMsg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
