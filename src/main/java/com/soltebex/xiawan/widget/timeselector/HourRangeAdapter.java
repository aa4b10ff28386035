/*
 * Lists the hours min through max as plain numbers for a wheel, with item i being min + i. The
 * starting item is the present hour of the device's default calendar.
 */
package com.soltebex.xiawan.widget.timeselector;

import java.util.Calendar;

/**
 * Hours min..max as numbers ("0" .. "23").
 */
public final class HourRangeAdapter implements WheelItemSource {
    private final int min;
    private final int max;

    public HourRangeAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final int getCount() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public final String getItem(int index) {
        return String.valueOf(min + index);
    }

    /** Index of the hour it is now, or 0 when now is outside the range. */
    @Override
    public final int getCurrentIndex() {
        int index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - min;
        // For example, min 8 at 7 o'clock gives -1, so the wheel starts on its first item.
        return index >= 0 && index < getCount() ? index : 0;
    }
}
