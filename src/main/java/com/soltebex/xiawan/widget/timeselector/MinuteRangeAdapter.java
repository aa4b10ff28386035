/*
 * Turns a minute range into ten-minute steps for a wheel and starts it on the step that holds the
 * present minute.
 */
package com.soltebex.xiawan.widget.timeselector;

import java.util.Calendar;

/**
 * Minutes in steps of ten, from the ten containing min up to max ("0", "10" .. "50"); item i is
 * (min / 10 + i) * 10.
 */
public final class MinuteRangeAdapter implements WheelItemSource {
    private final int first;
    private final int last;

    public MinuteRangeAdapter(int min, int max) {
        // Integer division drops the ones digit: min 25 and max 48 give first 2 and last 4, shown
        // as "20", "30", "40".
        first = min / 10;
        last = max / 10;
    }

    @Override
    public final int getCount() {
        return Math.max(0, last - first + 1);
    }

    @Override
    public final String getItem(int index) {
        return String.valueOf((first + index) * 10);
    }

    /** Index of the ten minutes it is now, or 0 when now is outside the range. */
    @Override
    public final int getCurrentIndex() {
        int index = Calendar.getInstance().get(Calendar.MINUTE) / 10 - first;
        return index >= 0 && index < getCount() ? index : 0;
    }
}
