/*
 * Lets the banner pager keep horizontal drags by switching off the pull-to-refresh and stopping
 * parent views from intercepting while a finger is down.
 */
package com.soltebex.xiawan.tab;

import android.view.MotionEvent;
import android.view.View;

import com.soltebex.xiawan.util.AppUtil;

final class RefreshLockTouchListener implements View.OnTouchListener {
    final RecommendFragment host;

    RefreshLockTouchListener(RecommendFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE, so refresh is locked throughout the
            // drag.
            case 0:
            case 2:
                host.refreshLayout.setEnabled(false);
                AppUtil.setParentsDisallowIntercept(v, true);
                break;
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, so a cancelled gesture also
            // releases the lock.
            case 1:
            case 3:
                host.refreshLayout.setEnabled(true);
                AppUtil.setParentsDisallowIntercept(v, false);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed so the ViewPager still receives and handles
        // the swipe.
        return false;
    }
}
