/*
 * Receives the outcome of a share through the sharing SDK's PlatformActionListener. On completion
 * it asks the server for the game's share count, with the reply routed to the activity's
 * requestCallback, and posts a success toast. Error and cancel are only logged.
 */
package com.soltebex.xiawan.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.Logger;

import java.util.HashMap;

/**
 * 分享结果回调
 */
final class ShareResultListener implements PlatformActionListener {
    private final GameCreateFinishActivity activity;
    private final GameInfo info;


    ShareResultListener(GameCreateFinishActivity activity, GameInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onComplete(Platform platform, int i,
            HashMap<String, Object> stringObjectHashMap) {
        Logger.logDebug("zzzz", "zzzzzzzzone key share complete");

        ServerApi.getInstance(activity).getGameShareCount(info.getGame_id(),
                activity.requestCallback);

        // The toast is posted through the main handler rather than shown here, so it is created on
        // the main thread whichever thread delivers onComplete.
        FanrApp.getInstance().getMainHandler().post(new ShareSuccessToast(this));

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.logDebug("zzzz", "zzzzzzzzone key share error" + " + platform"
                + platform + "  throwable--" + throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Logger.logDebug("zzzz", "zzzzzzzzone key share cancel");
    }
}
