/*
 * Lets a fee row's description field take touch scrolling. On touch down, if the text has more
 * than 5 lines, every ancestor is asked not to intercept touches. On up or cancel the request is
 * lifted whatever the line count. Returning false leaves the event to the view.
 */
package com.soltebex.xiawan.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewParent;

final class ScrollParentTouchListener implements OnTouchListener {
    private final GameCreateActivity activity;
    private final GameCreateActivity.FeeRow holder;

    ScrollParentTouchListener(GameCreateActivity.FeeRow holder, GameCreateActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (holder.descInput.getLineCount() > 5) {
                setParentTouchIntercept(v, true);
            }

        }
        // 手指移开syrollview恢复滚动
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            setParentTouchIntercept(v, false);
        }

        return false;
    }

    /**
     * Walks from the direct parent up to the root, calling requestDisallowInterceptTouchEvent on
     * each, so any enclosing scroll container stops taking the gesture.
     */
    private static void setParentTouchIntercept(View v, boolean b) {
        ViewParent parent = v.getParent();
        parent.requestDisallowInterceptTouchEvent(b);
        while (parent.getParent() != null) {
            parent = parent.getParent();
            parent.requestDisallowInterceptTouchEvent(b);
        }
    }
}
