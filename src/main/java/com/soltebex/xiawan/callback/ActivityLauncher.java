package com.soltebex.xiawan.callback;

import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * 打开一个新Activity
 *
 */
public interface ActivityLauncher {
    /**
     * @param activityResultListener 接收onActivityResult回调
     */
    public void startForResult(Intent intent, int requestCode, PreferenceManager.OnActivityResultListener activityResultListener);
}
