/*
 * Builds the confirmed "yyyy-MM-dd HH:mm" string from the range picker's three wheels, passes it
 * to the picker's callback and then closes the popup. Hour and minute come from the adapters' item
 * text, and any exception skips the callback.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RangeOkClickListener implements View.OnClickListener {
    private final TimeRangePicker picker;

    RangeOkClickListener(TimeRangePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        if (picker.callback != null) {
            try {
                // The list is rebuilt from the same minTime and maxTime as the wheel, so the index
                // maps to the shown day. Only the date part of that entry is used.
                Date date = picker.buildDayList().get(picker.dayWheel.getCurrentItem());
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
                int hour = Integer.parseInt(picker.hourWheel.getViewAdapter().getItem(picker.hourWheel.getCurrentItem()));
                // Pads to two digits, so 7 becomes "07" and 15 stays "15".
                String hour1 = (hour < 10 ? "0" : "") + hour;
                int minute = Integer.parseInt(picker.minuteWheel.getViewAdapter().getItem(picker.minuteWheel.getCurrentItem()));
                String minute1 = (minute < 10 ? "0" : "") + minute;

                picker.callback.onTimeSelected(dateFmt.format(date) + " " + hour1 + ":" + minute1);
            } catch (Exception ex) {
                picker.dismiss();
            }
        }
        picker.dismiss();
    }
}
