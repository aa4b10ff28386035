/*
 * Posted when a pager page is selected, so it runs after onPageSelected returns. It calls noop on
 * the fragment of each tab of the outer SwitchableFragment and logs the selected position with
 * each tab index.
 */
package com.soltebex.xiawan.fragment;

import android.util.Log;

final class PageSelectedRunnable implements Runnable {
    final SwitchableFragment.PageChangeListener listener;
    final int position;

    PageSelectedRunnable(SwitchableFragment.PageChangeListener pageChangeListener, int i) {
        this.listener = pageChangeListener;
        this.position = i;
    }

    public final void run() {
        for (int i = 0; i < this.listener.outer.tabs.size(); i++) {
            this.listener.outer.tabs.get(i).fragment.noop();
            Log.i("SwitchableFragment", "onPageSelected position = " + this.position + " i=" + i);
        }
    }
}
