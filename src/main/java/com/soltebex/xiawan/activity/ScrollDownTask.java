/*
 * Scrolls the activity's scrollView to its bottom. EnrollCheckedListener posts it 20 ms after
 * showing the sign-up panel.
 */
package com.soltebex.xiawan.activity;

import android.widget.ScrollView;

final class ScrollDownTask implements Runnable {
    private final EnrollCheckedListener host;

    ScrollDownTask(EnrollCheckedListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
