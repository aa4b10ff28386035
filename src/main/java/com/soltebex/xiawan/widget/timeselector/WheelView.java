/*
 * Draws text rows from a WheelItemSource around a middle band, each row shifted by initialOffset
 * pixels. Touches go to a GestureDetector whose listener, like scrollHandler, is given this view
 * and calls back into doScroll, finishScrolling and the other package-private steps. doScroll
 * moves the offset and shifts currentItem by whole rows. An ACTION_UP the detector leaves
 * unhandled starts finishScrolling, which runs the Scroller toward the nearest row and posts
 * MESSAGE_JUSTIFY. setCurrentItem is the path that changes the item and notifies the changing
 * listeners.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the item in the middle band is the current one. Dragging scrolls
 * it, a fling keeps it turning, and on release it settles on the nearest item. A cyclic wheel
 * wraps around at its ends.
 */
public class WheelView extends View {
    /**
     * Rows the view is measured for; onDraw paints one more row past each edge (seven in all), so
     * rows sliding in are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    /** Messages of scrollHandler: keep scrolling, or settle on an item. */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    WheelItemSource viewAdapter;
    /**
     * Index into viewAdapter, kept within 0..count-1 by setViewAdapter and setCurrentItem.
     */
    int currentItem;
    /** How far the items are shifted from their resting place, in pixels (positive = down). */
    int initialOffset;
    boolean cyclic;
    boolean isScrolling;
    /**
     * Reset to 0 whenever a settle animation starts, because the Scroller's y also starts from 0
     * then.
     */
    int lastScrollY;
    /** Least width of the item text, in pixels. */
    public int itemWidth;
    final Scroller scroller;
    final WheelScrollHandler scrollHandler = new WheelScrollHandler(this);
    private final GestureDetector gestureDetector;
    private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private String label;
    private int itemHeight;
    private Drawable selectionDivider;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long press off, a held finger keeps producing scroll events instead of being taken
        // as a long press.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelItemSource adapter) {
        viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getCount();
        // Clamps the current item into the new adapter's range without telling listeners; a null
        // or empty adapter leaves it at 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // The old offset belonged to the old items, so the wheel rests on its row again; the
        // layout is redone because the widest item, and so the width, may change.
        initialOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelItemSource getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes are ignored unless the wheel is cyclic, which wraps them. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range, e.g. -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11, and 12
            // gives 0.
            index = ((index % count) + count) % count;
        }
        // Listeners run only on a real change; setting the same index also leaves initialOffset
        // alone.
        if (index != currentItem) {
            currentItem = index;
            initialOffset = 0;
            for (WheelChangedListener listener : changingListeners) {
                listener.onWheelChanged();
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Drawn above and below the middle band instead of the default lines. */
    public void setSelectionDivider(Drawable divider) {
        selectionDivider = divider;
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Text drawn after the current item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    int getItemHeight() {
        if (itemHeight == 0) {
            // Cached on first use; a text size of 18 px gives (int) 39.6 = 39 px per row.
            itemHeight = (int) (textPaint.getTextSize() * 2.2f);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from itemWidth as a floor and widens to the widest item text, so every measure
        // pass walks all items of the adapter.
        float textWidth = itemWidth;
        if (viewAdapter != null) {
            for (int i = 0; i < viewAdapter.getCount(); i++) {
                textWidth = Math.max(textWidth, textPaint.measureText(viewAdapter.getItem(i)));
            }
        }
        int width = (int) (textWidth + labelWidth()) + getPaddingLeft() + getPaddingRight();
        // Height asks for exactly VISIBLE_ITEMS rows plus padding; resolveSize then lets the
        // parent's spec keep or cut it.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float labelWidth() {
        return label == null || label.length() == 0 ? 0 : textPaint.measureText(label) + textPaint.getTextSize() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getItemHeight();
        float centerY = getHeight() / 2f;
        if (selectionDivider != null) {
            int dividerHeight = Math.max(1, selectionDivider.getIntrinsicHeight());
            // The band is one row tall around the vertical center; the divider drawable goes just
            // outside it, above top and below bottom.
            int top = (int) (centerY - h / 2f);
            int bottom = (int) (centerY + h / 2f);
            selectionDivider.setBounds(0, top - dividerHeight, getWidth(), top);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, bottom, getWidth(), bottom + dividerHeight);
            selectionDivider.draw(canvas);
        } else {
            canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
            canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        }
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        float centerX = (getWidth() - labelWidth()) / 2f;
        // Shifts the baseline so the text's ascent-to-descent box is centered on y instead of
        // sitting on it.
        float baselineShift = -(textPaint.descent() + textPaint.ascent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h + initialOffset;
            // Fraction of the way to the outermost drawn row, capped at 1; alpha falls from 255 at
            // the center to (int) (255 * 0.3) = 76 at that distance.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (half)));
            // Only a row within half a row of the center gets the darker color.
            textPaint.setColor(Math.abs(y - centerY) < h / 2f ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(viewAdapter.getItem(index), centerX, y + baselineShift, textPaint);
        }
        if (label != null && label.length() > 0) {
            textPaint.setColor(0xFF333333);
            canvas.drawText(label, getWidth() - labelWidth() / 2f, centerY + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll the event is still consumed, so the rest of the gesture keeps
        // coming to this view.
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return true;
        }
        // An ACTION_UP the detector does not report as handled ends the drag here by settling on
        // the nearest row.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /** Moves the items by delta pixels, changing the current item whenever a whole item passes. */
    void doScroll(int delta) {
        initialOffset += delta;
        int h = getItemHeight();
        int count = viewAdapter.getCount();
        // passed counts the whole rows crossed, positive when dragging down; with h 39 and offset
        // 85, passed is 2, so the item two rows above becomes current.
        int passed = initialOffset / h;
        int position = currentItem - passed;
        if (cyclic) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            // Without cycling the item stops at an end and passed is cut to the rows that
            // remained. E.g. currentItem 1 and passed 2 become passed 1 at item 0, leaving 85 - 39
            // = 46, which the stretch limit below cuts to 19.
            passed = currentItem;
            position = 0;
        } else if (position >= count) {
            passed = currentItem - count + 1;
            position = count - 1;
        }
        // setCurrentItem clears initialOffset, so the summed offset is kept here and the crossed
        // rows are taken off it afterwards, e.g. 85 - 2 * 39 leaves 7.
        int offset = initialOffset;
        setCurrentItem(position);
        initialOffset = offset - passed * h;
        if (!cyclic) {
            // past an end the wheel stretches at most half an item
            if (currentItem == 0 && initialOffset > h / 2) {
                initialOffset = h / 2;
            } else if (currentItem == count - 1 && initialOffset < -h / 2) {
                initialOffset = -h / 2;
            }
        }
        invalidate();
    }

    void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
        }
    }

    /** Stops the pending scroll steps, e.g. when a finger stops a fling. */
    void stopScrolling() {
        // Removes both kinds of pending message, so a new step or settle never runs alongside an
        // old one.
        scrollHandler.removeMessages(MESSAGE_SCROLL);
        scrollHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /** Sends the next step of a fling. */
    void setNextMessage() {
        sendMessage(MESSAGE_SCROLL);
    }

    private void sendMessage(int message) {
        // Clearing first keeps at most one of these messages queued at a time.
        stopScrolling();
        scrollHandler.sendEmptyMessage(message);
    }

    /** Scrolling has ended: settles on the nearest item. */
    void finishScrolling() {
        int h = getItemHeight();
        int count = viewAdapter == null ? 0 : viewAdapter.getCount();
        int target = 0;
        if (count > 0 && initialOffset != 0) {
            // Past an end of a non-cyclic wheel the stretch always springs back to 0 rather than
            // moving on a row.
            boolean atEnd = !cyclic && ((currentItem == 0 && initialOffset > 0)
                    || (currentItem == count - 1 && initialOffset < 0));
            // More than half a row dragged moves on to the next row (target h or -h), otherwise
            // back to 0; with h 39 and offset 25, 25 > 19 gives target 39 and distance 14.
            if (!atEnd && Math.abs(initialOffset) > h / 2) {
                target = initialOffset > 0 ? h : -h;
            }
        }
        int distance = target - initialOffset;
        if (distance == 0) {
            // Nothing left to move, so the scroll ends at once without posting a message.
            onScrollEnded();
            return;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -distance, 300);
        sendMessage(MESSAGE_JUSTIFY);
    }

    void onScrollEnded() {
        isScrolling = false;
        invalidate();
    }
}
