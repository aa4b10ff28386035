/*
 * Drives a running scroll one step per message. It advances the wheel's scroller, applies the
 * moved distance and reposts itself until the scroller finishes. It then calls finishScrolling for
 * message 0, or onScrollEnded otherwise.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolling handler
 */
final class WheelScrollHandler extends Handler {

    private final WheelView wheelView;

    WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 继续计算滑动的距离
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // For example, lastScrollY 120 and currY 100 scroll by 20.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        // stop the scroller once it reaches its final position
        if (Math.abs(currY - wheelView.scroller.getFinalY()) <= 0) {
            int finalY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }

        if (!wheelView.scroller.isFinished()) {
            wheelView.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheelView.finishScrolling();
        } else {
            wheelView.onScrollEnded();
        }
    }
}
