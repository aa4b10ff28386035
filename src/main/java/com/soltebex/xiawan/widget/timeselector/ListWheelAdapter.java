/*
 * Shows a list's items on a wheel, formatting Date items as Chinese month, day and weekday labels
 * and anything else with String.valueOf. The starting item is found by comparing today's label
 * with each item's label in turn.
 */
package com.soltebex.xiawan.widget.timeselector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Items of a list; dates are shown as DAY_FORMAT ("7月5日 星期六"), anything else as its string.
 */
public final class ListWheelAdapter<T> implements WheelItemSource {
    /** Pattern of the day labels; the pickers format a date the same way to find its item. */
    public static final String DAY_FORMAT = "M月d日 E";

    private final List<T> items;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA);

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final String getItem(int index) {
        T item = items.get(index);
        return item instanceof Date ? dayFormat.format((Date) item) : String.valueOf(item);
    }

    /** Index of today's label, or 0 when today is not in the list. */
    @Override
    public final int getCurrentIndex() {
        String today = dayFormat.format(new Date());
        for (int i = 0; i < items.size(); i++) {
            // Matches by text, not by Date, so a Date at any time of day today matches; a non-Date
            // item matches only if its string equals the label.
            if (today.equals(getItem(i))) {
                return i;
            }
        }
        return 0;
    }
}
