package com.soltebex.xiawan.material;

import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

/**
 * Keeps the token that was sent, so the same value is cached once the server confirms it.
 */
final class PushTokenCallback extends HttpCallback {

    final MaterialActivity activity;
    final String token;

    PushTokenCallback(MaterialActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void onResponse(HttpResponse2 pResp) {
        if (((DataObject) pResp.result).isOk()) { //服务器存储成功，才更新记录token的本地缓存
            AppCache.getInstance(activity.app).putString2("KEY_UMENG_PUSH_TOKEN", token);
        }
    }
}
