/*
 * Handles two server replies for the profile upload screen: code 1200002 completes registration,
 * and code 304 returns the path of an uploaded avatar image. On registration success the returned
 * user is saved through the account manager, a login broadcast is sent and the screen closes; on
 * failure the server's message is shown. Any other code is ignored and leaves the loading view as
 * it is.
 */
package com.soltebex.xiawan.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class UploadProfileResponseHandler extends HttpCallback {
    UploadProfileResponseHandler(UploadProfileActivity activity) {
        this.activity = activity;
    }

    final UploadProfileActivity activity;

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
        case 1200002: {
            activity.hideLoading();
            // This branch expects response.result to be a non-null DataObject.
            DataObject d = (DataObject) response.result;
            if (d.isOk()) {
                PoastToast.createToast(activity, R.string.register_sucess).show();
                FanrApp.getInstance().accountManager.saveUser((UserBean) d.getData());
                AppUtil.sendLoginBroadcast(FanrApp.getInstance());
                activity.finish();
            } else {
                PoastToast.createToast(activity, d.getMsg(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
        case 304:
            activity.hideLoading();
            if (response.result != null) {
                // The trimmed path is kept in headPhotoPath on the activity, separate from the URL
                // that is built for display.
                activity.headPhotoPath = response.result.toString().trim();
                // Absolute http or https paths are used as given. Relative paths get the download
                // base URL prefixed, so "a/b.png" becomes getDownloadUrl() + "a/b.png", and an
                // empty path yields an empty URL.
                String url = !TextUtils.isEmpty(activity.headPhotoPath) ? (activity.headPhotoPath
                        .startsWith("http://") || activity.headPhotoPath.startsWith("https://") ? activity.headPhotoPath : HttpConfig.getDownloadUrl()
                        + activity.headPhotoPath) : "";
                ImageLoaderUtils.displayAvatar(activity.headPhotoView, url);
            } else {
                // A null result is treated as a failed upload, and the previous headPhotoPath is
                // kept.
                PoastToast.createToast(activity, R.string.image_upload_fail).show();
            }
            break;
        default:
            break;
        }
    }
}
