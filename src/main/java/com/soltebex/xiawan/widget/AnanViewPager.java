package com.soltebex.xiawan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off.
 */
public class AnanViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public AnanViewPager(Context paramContext) {
        super(paramContext);
    }

    public AnanViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean bool;
        switch (paramMotionEvent.getAction()) {
            // 2 is ACTION_MOVE. With swiping off, moves are never intercepted, so children still
            // receive them. Down and up still reach the pager.
            case 2:
                if (!this.swipeEnabled) {
                    bool = false;
                    break;
                }
                // fall through
            default:
                bool = super.onInterceptTouchEvent(paramMotionEvent);
                break;
        }
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // With swiping off, every touch is refused, so the pager never scrolls by hand.
        if (!this.swipeEnabled) {
            return false;
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    public final void setSwipeEnabled(boolean paramBoolean) {
        this.swipeEnabled = paramBoolean;
    }
}
