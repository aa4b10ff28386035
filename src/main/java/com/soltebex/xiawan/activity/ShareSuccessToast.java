/*
 * Shows the share-succeeded toast using the application as context, so it needs no live activity.
 * The host is stored but never read.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.PoastToast;

final class ShareSuccessToast implements Runnable {
    private final ShareResultListener host;

    ShareSuccessToast(ShareResultListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        PoastToast.createToast(FanrApp.getInstance(), R.string.game_share_succeed).show();
    }
}
