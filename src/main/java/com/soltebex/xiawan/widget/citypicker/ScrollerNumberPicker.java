/*
 * A vertical wheel view that draws a list of strings one itemHeight apart and lets the user drag
 * them past a fixed band in the middle. Each Item keeps a resting position plus a dragOffset.
 * Touch moves set the offset, and on release settleBy commits it into position, reports the item
 * in the band and starts a thread that shifts the items to centre it. Worker threads never draw;
 * they send messages to handler, which invalidates.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soltebex.xiawan.R;

import java.util.ArrayList;

public class ScrollerNumberPicker extends View {

    /**
     * Receives the index and text of the item in the centre band, from settleBy and
     * snapToSelected.
     */
    OnValueChangedListener listener;
    private Paint paint;
    private boolean touching = false;
    /**
     * One Item per value, in value order, rebuilt by resetItems and read by drawing, touch
     * handling and the scroller threads.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    private int touchDownY;
    private long touchDownTime = 0;
    /**
     * A release counts as a fling only when it comes less than clickTimeout milliseconds after the
     * down event and has travelled more than clickDistance pixels.
     */
    private long clickTimeout = 200;
    private int clickDistance = 100;
    private ArrayList<String> values = new ArrayList<String>();

    private int lineColor = Color.BLACK;

    private float minTextSize = 14.0f;

    private float maxTextSize = 22.0f;

    private float viewWidth;

    /**
     * Pixel height of each row; items rest at index * itemHeight. readAttributes replaces this
     * default with the styled value, or 32.
     */
    int itemHeight = 50;

    /**
     * Set only in readAttributes, as visibleCount * itemHeight; the centre band and every
     * selection test are measured from half of it.
     */
    private float viewHeight;

    private int visibleCount = 7;

    private int normalTextColor = Color.BLACK;

    private int selectedTextColor = Color.RED;

    /**
     * Height of the strips painted over the top and bottom edges in onDraw.
     */
    private float fadeHeight = 48.0f;

    private boolean touchable = true;

    private boolean snapEnabled = false;

    private boolean refreshing = false;

    /**
     * This constructor skips readAttributes, so every field keeps its default from above.
     */
    public ScrollerNumberPicker(Context context) {
        super(context);
        resetItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        resetItems();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        resetItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, events are still consumed, so they do not pass on to parent views.
        if (!touchable) {
            return true;
        }
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Drag distances are measured from this y rather than from the previous move, so
                // each move event sets an absolute offset.
                touchDownY = (int) event.getY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 300 and a move to y 260 give dragOffset -40 on every item,
                // drawing the list 40 px higher without changing any position.
                int dragOffset = y - touchDownY;
                for (Item item : items) {
                    item.dragOffset = dragOffset;
                }
                invalidate();
                if (listener != null) {
                    for (Item item : items) {
                        if (item.isSelected()) {
                            OnValueChangedListener currentListener = this.listener;
                            int index = item.index;
                            String text = item.text;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // d is the absolute travel: a 150 px swipe in 120 ms is a fling, while the same
                // swipe in 300 ms, or a 60 px swipe, settles directly.
                int d = y - touchDownY;
                if (d <= 0)
                    d = d * -1;
                if ((System.currentTimeMillis() - touchDownTime) < this.clickTimeout
                        && (d > clickDistance)) {
                    flingBy(y - touchDownY);
                } else {
                    settleBy(y - touchDownY);
                }
                snapToSelected();
                touching = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint for the two band lines is created once, on the first draw, with lineColor.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1f);
        }
        // With itemHeight 32 and viewHeight 224, the lines sit at y 98 and y 126, the same edges
        // isSelected tests against; itemHeight / 2 is integer division.
        canvas.drawLine(0, viewHeight / 2 - itemHeight / 2 + 2.0f, viewWidth,
                viewHeight / 2 - itemHeight / 2 + 2.0f, paint);
        canvas.drawLine(0, viewHeight / 2 + itemHeight / 2 - 2.0f, viewWidth,
                viewHeight / 2 + itemHeight / 2 - 2.0f, paint);

        drawItems(canvas);

        // The items are drawn first, so these strips lie over them.
        LinearGradient topGradient = new LinearGradient(0, 0, 0, fadeHeight,
                0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint topPaint = new Paint();
        topPaint.setShader(topGradient);
        canvas.drawRect(0, 0, viewWidth, fadeHeight, topPaint);

        LinearGradient bottomGradient = new LinearGradient(0, viewHeight
                - fadeHeight, 0, viewHeight, 0xF2F2F2, 0xF2F2F2,
                Shader.TileMode.MIRROR);
        Paint bottomPaint = new Paint();
        bottomPaint.setShader(bottomGradient);
        canvas.drawRect(0, viewHeight - fadeHeight, viewWidth, viewHeight,
                bottomPaint);
    }


    private synchronized void drawItems(Canvas canvas) {
        if (refreshing) {
            return;
        }
        try {
            for (Item item : this.items) {
                if (item.textPaint == null) {
                    item.textPaint = new Paint();
                    item.textPaint.setAntiAlias(true);
                }
                if (item.textBounds == null) {
                    item.textBounds = new Rect();
                }
                if (item.isSelected()) {
                    item.textPaint.setColor(this.selectedTextColor);
                    // Selected text grows toward maxTextSize as it nears the centre: with sizes 14
                    // and 22 and itemHeight 32, distance 0 gives 22 and distance 16 gives 14 + 8 *
                    // 0.5 = 18.
                    float distanceFromCenter = item.getDistanceFromCenter();
                    if (!(distanceFromCenter > 0))
                        distanceFromCenter = distanceFromCenter * -1;
                    item.textPaint.setTextSize(minTextSize
                            + (maxTextSize - minTextSize)
                            * (1 - (distanceFromCenter / itemHeight)));
                } else {
                    item.textPaint.setColor(this.normalTextColor);
                    item.textPaint.setTextSize(minTextSize);
                }
                item.textPaint.getTextBounds(item.text, 0, item.text.length(),
                        item.textBounds);
                // Items whose top is below the view, or whose baseline is above it, are skipped.
                if ((item.position + item.dragOffset > viewHeight)
                        || (item.position + item.dragOffset
                        + itemHeight / 2 + item.textBounds.height() / 2) < 0)
                    continue;
                // x centres the text across the view; the baseline is the item's top plus half the
                // row and half the text height, which centres the text in its row.
                canvas.drawText(item.text, item.left + viewWidth / 2
                                - item.textBounds.width() / 2, item.position
                                + item.dragOffset + itemHeight / 2
                                + item.textBounds.height() / 2, item.textPaint);
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth returns the width from the last layout, which is 0 before the first one; in
        // that pass the size from super.onMeasure stands.
        viewWidth = getWidth();
        if (viewWidth == 0)
            return;
        // After the first layout, the height is forced to visibleCount rows, for example 7 * 32 =
        // 224.
        setMeasuredDimension(getWidth(), visibleCount * itemHeight);
        viewWidth = getWidth();
    }

    private synchronized void flingBy(final int y) {
        // The thread adds y / 100 to the offset 101 times, so the list travels about twice the
        // swipe: y 300 ends at 300 + 101 * 3 = 603, and y 150 ends at 251 because of integer
        // division. Each step sends a redraw message.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                int offset = y;
                for (int i = 0; i <= 100; ++i) {
                    offset += y / 100;
                    setDragOffset(offset);
                }
                final int end = offset;
                // Settling and snapping are posted to handler, so they run on the handler's thread
                // once the stepping has ended.
                handler.post(new Runnable() {
                    public void run() {
                        settleBy(end);
                        snapToSelected();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Gives every item the same temporary offset and asks handler for a redraw; positions stay
     * unchanged.
     */
    private synchronized void setDragOffset(int offset) {
        for (Item item : items) {
            item.dragOffset = offset;
        }
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Does nothing unless snapEnabled is set and some item overlaps the band, which also
     * guarantees that items is not empty below.
     */
    final void snapToSelected() {
        if (!snapEnabled) {
            return;
        }
        boolean needed = false;
        for (Item item : this.items) {
            if (item.isSelected()) {
                needed = true;
                break;
            }
        }
        if (!needed) {
            return;
        }
        // A negative distance on the first item means its top lies below the centre slot, so all
        // items shift up by that amount to bring it there; otherwise they shift by the last item's
        // distance.
        int lowDistance = (int) items.get(0).getDistanceFromCenter();
        if (lowDistance < 0)
            offsetItems(lowDistance);
        else
            offsetItems((int) items.get(items.size() - 1)
                    .getDistanceFromCenter());
        for (Item item : items) {
            if (item.isSelected()) {
                if (listener != null)
                    this.listener.onValueChanged(item.index, item.text);
                break;
            }
        }
    }

    /**
     * Rebuilds items from values with rows stacked from position 0, so any scroll is lost; values
     * must not be null.
     */
    private synchronized void resetItems() {
        this.refreshing = true;
        items.clear();
        for (int i = 0; i < values.size(); ++i) {
            Item item = new Item();
            item.index = i;
            item.text = values.get(i);
            item.left = 0;
            // For example, with itemHeight 32 the value at index 3 rests at position 96.
            item.position = (i * itemHeight);
            items.add(item);
        }
        this.refreshing = false;
    }

    /**
     * Ends a drag of y pixels: it finds the item in the band, reports it, commits y into every
     * position and smooth-scrolls by that item's distance so that it ends up centred.
     */
    final void settleBy(final int y) {
        int dist = 0;
        // Two neighbours can overlap the band at once. A downward drag (y > 0) scans from the
        // front and picks the lower index; an upward drag scans from the back and picks the higher
        // one.
        if (y > 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i).isSelected()) {
                    // The distance is measured with dragOffset still applied; when that offset
                    // equals y, as after a fling, it matches the distance after the commit.
                    dist = (int) items.get(i).getDistanceFromCenter();
                    if (listener != null) {
                        listener.onValueChanged(items.get(i).index,
                                items.get(i).text);
                    }
                    break;
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; --i) {
                if (items.get(i).isSelected()) {
                    dist = (int) items.get(i).getDistanceFromCenter();
                    if (listener != null) {
                        listener.onValueChanged(items.get(i).index,
                                items.get(i).text);
                    }
                    break;
                }
            }
        }
        // moveBy clears dragOffset, so from here on the items rest at their new positions.
        for (Item item : items) {
            item.moveBy(y);
        }
        // If no item is in the band, dist stays 0 and nothing scrolls.
        smoothScrollTo(dist);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Moves in 101 steps whose integer sizes add up to exactly dy.
     */
    private synchronized void smoothScrollTo(final int dy) {
        // For example, dy 10 moves 1 px on ten of the steps and 0 on the rest; the steps run back
        // to back with no delay, and each sends a redraw.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i <= 100; ++i) {
                    offsetItems(dy * (i + 1) / 101 - dy * i / 101);
                }
            }
        });
        thread.start();
    }

    /**
     * Commits dy into every position, clearing any drag, and asks handler for a redraw.
     */
    private synchronized void offsetItems(int dy) {
        for (Item item : items) {
            item.moveBy(dy);
        }
        Message m = new Message();
        m.what = 1;
        handler.sendMessage(m);
    }

    /**
     * Any message, whatever its code, just invalidates the view. The handler is bound to the
     * thread that creates the view, so the worker threads above reach invalidate through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    /**
     * One row: index and text come from values, position is the resting top in view pixels, and
     * dragOffset is the temporary shift during a drag; drawItems caches the paint and bounds.
     */
    final class Item {
        public int index = 0;
        public String text = "";
        public int left = 0;
        public int position = 0;
        public int dragOffset = 0;
        Paint textPaint;
        Rect textBounds;

        public final void moveBy(int offset) {
            this.dragOffset = 0;
            this.position += offset;
        }

        // True when the item overlaps the band between the two selection lines.
        public final boolean isSelected() {
            // With band edges 98 and 126 and itemHeight 32, top 100 qualifies by its top, top 80
            // by its bottom at 112, and top 96 by covering the whole band.
            return (position + dragOffset >= viewHeight / 2 - itemHeight / 2
                    + 2.0f
                    && position + dragOffset <= viewHeight / 2 + itemHeight / 2
                    - 2.0f)
                    || (position + dragOffset + itemHeight >= viewHeight / 2
                    - itemHeight / 2 + 2.0f
                    && position + dragOffset + itemHeight <= viewHeight
                    / 2 + itemHeight / 2 - 2.0f)
                    || ((position + dragOffset) <= viewHeight / 2
                    - itemHeight / 2 + 2.0f && (position + dragOffset
                    + itemHeight) >= viewHeight / 2 + itemHeight / 2
                    - 2.0f);
        }

        /**
         * Positive when the item's top is above the centre slot and negative when it is below:
         * with a slot at 96, top 80 gives 16 and top 120 gives -24.
         */
        public final float getDistanceFromCenter() {
            return (viewHeight / 2 - itemHeight / 2) - (position + dragOffset);
        }

    }

    /**
     * Attributes are read by position in the NumberPicker styleable, so its order decides which
     * value fills which field; viewHeight is derived last, for example 7 rows of 32 give 224.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NumberPicker);
        itemHeight = (int) typedArray.getDimension(4, 32.0f);
        minTextSize = typedArray.getDimension(1, 14.0f);
        maxTextSize = typedArray.getDimension(3, 22.0f);
        visibleCount = typedArray.getInt(5, 7);
        normalTextColor = typedArray.getColor(0, Color.BLACK);
        selectedTextColor = typedArray.getColor(2, Color.RED);
        lineColor = typedArray.getColor(6, Color.BLACK);
        fadeHeight = typedArray.getDimension(7, 48.0f);
        snapEnabled = typedArray.getBoolean(8, false);
        touchable = typedArray.getBoolean(9, true);
        typedArray.recycle();
        viewHeight = visibleCount * itemHeight;
    }

    public final void setValues(ArrayList<String> values) {
        this.values = values;
        resetItems();
    }

    /**
     * Returns the first item in the band in list order, or "" when the list is empty or no item
     * overlaps the band.
     */
    public final String getSelectedValue() {
        for (Item item : items) {
            if (item.isSelected()) {
                return item.text;
            }
        }
        return "";
    }

    /**
     * Shifts every item by the first item's distance so its top lands on the centre slot; the list
     * must not be empty, or items.get(0) throws.
     */
    public final void alignToFirst() {
        offsetItems((int) items.get(0).getDistanceFromCenter());
    }

    public final void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int oldPosition, String value);
    }
}
