/*
 * A ListView that, after each layout pass, scrolls to a pending adapter position when that row is
 * not already shown, placing it about a third of the way down. The scroll is either an immediate
 * jump or animated; an animated scroll may first jump close to the target so the animation stays
 * short.
 */
package com.soltebex.xiawan.lib.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoScrollListView extends ListView {
    /**
     * Target row awaiting the next layout; INVALID_POSITION means nothing is pending.
     */
    private int pendingPosition = INVALID_POSITION;
    private boolean smoothScroll;

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(11)
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int position = pendingPosition;
        if (position == INVALID_POSITION) {
            return;
        }
        // Cleared before scrolling, so the later layouts that setSelection causes do not repeat
        // the scroll.
        pendingPosition = INVALID_POSITION;

        int firstVisiblePosition = getFirstVisiblePosition();
        // Adding one treats the first visible row as off screen, so a target in that row still
        // scrolls.
        firstVisiblePosition += 1;
        int lastVisiblePosition = getLastVisiblePosition();
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            // Target offset from the top, e.g. a height of 900 gives 297 pixels.
            int y = (int) (getHeight() * 0.33f);
            if (!smoothScroll) {
                setSelectionFromTop(position, y);
                // Lays out again at once so the children match the new selection.
                super.layoutChildren();
            } else {
                // jump close to the target first so the smooth scroll stays short
                int distance = lastVisiblePosition - firstVisiblePosition;
                if (position < firstVisiblePosition) {
                    distance *= 2;
                    int near = position + distance;
                    if (near >= getCount()) {
                        near = getCount() - 1;
                    }
                    if (near < firstVisiblePosition) {
                        setSelection(near);
                        super.layoutChildren();
                    }
                } else {
                    distance *= 2;
                    // Example: first 11 (after the shift), last 20, distance 18; target 50 gives
                    // near 32, past 20, so it jumps to 32 and animates the rest.
                    int near = position - distance;
                    if (near < 0) {
                        near = 0;
                    }
                    if (near > lastVisiblePosition) {
                        setSelection(near);
                        super.layoutChildren();
                    }
                }
                smoothScrollToPositionFromTop(position, y);
            }
        }
    }
}
