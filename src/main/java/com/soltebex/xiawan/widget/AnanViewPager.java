/*
 * A ViewPager whose page swiping can be switched off. When swiping is disabled it stops
 * intercepting move events and ignores touch events, so child views still get taps. When enabled,
 * both methods defer to the pager.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AnanViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public AnanViewPager(Context context) {
        super(context);
    }

    public AnanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        switch (ev.getAction()) {
            // Action 2 is MotionEvent.ACTION_MOVE; down and up still reach the pager so its state
            // stays consistent.
            case 2:
                if (!this.swipeEnabled) {
                    intercepted = false;
                    break;
                }
                // fall through
            default:
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.swipeEnabled) {
            // Returning false here drops the gesture, so the pager neither scrolls nor flings.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public final void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
