/*
 * Runnable wrapping AppUtil.showKeyboard for the activity's dialog input, so the call can be
 * posted or delayed instead of run inline.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.util.AppUtil;

final class ShowKeyboardRunnable implements Runnable {
    final GameJoinDetailActivity activity;

    ShowKeyboardRunnable(GameJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtil.showKeyboard(this.activity, this.activity.dialogInput);
    }
}
