/*
 * Auto-advances the recommend banner one page every five seconds by posting message 1 to itself
 * again after each step.
 */
package com.soltebex.xiawan.tab;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
    final RecommendFragment host;

    BannerHandler(RecommendFragment host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int currentItem = this.host.bannerPager.getCurrentItem();
                // The adapter reports an endless count when there is more than one banner, so
                // stepping past the last page keeps going without hitting an end.
                this.host.bannerPager.setCurrentItem(currentItem + 1);
                // Clearing the queue first keeps a single pending tick, so repeated triggers
                // cannot stack into several loops.
                host.bannerHandler.removeCallbacksAndMessages(null);
                host.bannerHandler.sendEmptyMessageDelayed(1, 5000L);
                break;
            default:
                break;
        }
    }
}
