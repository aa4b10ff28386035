/*
 * A ViewPager that reports a leftward swipe made on its last page through OnLastPageListener,
 * while still paging normally.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public final class LastPageViewPager extends ViewPager {
    private float touchStartX;

    public interface OnLastPageListener {
        void onOverScroll();
    }

    private OnLastPageListener pageListener;

    public final void setOnLastPageListener(OnLastPageListener listener) {
        pageListener = listener;
    }

    public LastPageViewPager(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Needs an adapter to be set. The start X is kept only while on the last page and is reset
        // on every other page.
        if (getCurrentItem() == getAdapter().getCount() - 1) {
            // 最后一页：抬起时手指向左滑动则回调
            final int action = event.getAction();
            float currentX = event.getX();
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = currentX;
                break;
            case MotionEvent.ACTION_UP:
                // A down at x=500 and an up at x=300 count as a left swipe and fire onOverScroll,
                // so a listener must already be set.
                if (currentX < touchStartX) {
                    pageListener.onOverScroll();
                } else {
                    touchStartX = 0;
                }
                break;
            default:
                break;
            }
        } else {
            touchStartX = 0;
        }
        // Every event still reaches the ViewPager, so paging and scrolling keep working.
        return super.onTouchEvent(event);
    }
}
