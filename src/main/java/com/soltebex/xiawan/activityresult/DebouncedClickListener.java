/*
 * Abstract click listener that passes a click to onDebouncedClick only when it falls outside a
 * time window after the last accepted click.
 */
package com.soltebex.xiawan.activityresult;

import android.view.View;

/**
 * 防抖点击
 *
 *
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private int intervalMillis = 2000;
    private long lastClickTime;

    public DebouncedClickListener() {
    }

    /**
     * Any byte value gives a 500 ms window instead of the default 2000 ms.
     */
    public DebouncedClickListener(byte type) {
        this.intervalMillis = 500;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDelta = currentTimeMillis - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click: with 500 ms, clicks at 1000 and 1300 give one call.
        boolean inInterval = 0 < timeDelta && timeDelta < intervalMillis;
        if (!inInterval) {//不在间隔范围内，点击有效
            lastClickTime = currentTimeMillis;
        }

        if (!inInterval) {
            onDebouncedClick(v);
        }

    }

    public abstract void onDebouncedClick(View v);

}
