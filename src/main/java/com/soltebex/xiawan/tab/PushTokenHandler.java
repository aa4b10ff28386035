/*
 * HTTP callback that stores the push token given at construction in AppCache only when the reply
 * is ok. The result is cast and dereferenced without a null check, so every reply must carry a
 * DataObject.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class PushTokenHandler extends HttpCallback {

    final MainActivity activity;
    final String pushToken;
    PushTokenHandler(MainActivity activity, String pushToken) {
        this.activity = activity;
        this.pushToken = pushToken;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        DataObject dataObject = (DataObject) response.result;
        if (dataObject.isOk()) {
            AppCache.getInstance(activity.app).putString2("KEY_UMENG_PUSH_TOKEN", pushToken);
        }
    }
}
