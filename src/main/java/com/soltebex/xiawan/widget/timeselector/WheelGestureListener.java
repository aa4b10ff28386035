/*
 * Turns touch gestures into wheel movement. A down event stops a running scroll, a drag moves the
 * wheel, and a fling starts the scroller from the current item's pixel position.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wheel gestures listener
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returns true only when it stopped a scroll, which consumes the down event.
        if (wheelView.isScrolling) {
            this.wheelView.scroller.forceFinished(true);
            this.wheelView.stopScrolling();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        // distanceY is the previous position minus the new one, so it is negated to follow the
        // finger.
        wheelView.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With item 3, 40-pixel items and offset 0, this gives 120. Non-cyclic bounds run from 0
        // to count × height, which is 400 for ten items.
        wheelView.lastScrollY = (wheelView.currentItem * wheelView.getItemHeight() + wheelView.initialOffset);
        int maxY;
        if (this.wheelView.cyclic) {
            maxY = Integer.MAX_VALUE;
        } else {
            maxY = wheelView.viewAdapter.getCount() * wheelView.getItemHeight();
        }
        int minY = wheelView.cyclic ? -maxY : 0;
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheelView.setNextMessage();
        return true;
    }

}
