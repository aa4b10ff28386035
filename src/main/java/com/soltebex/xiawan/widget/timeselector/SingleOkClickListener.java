/*
 * Builds the confirmed "yyyy-MM-dd HH:mm" string from the single picker's wheels, gives it to
 * listener and then closes the popup. The date is looked up by day-wheel index in the list passed
 * in. Hour and minute are parsed from the adapters' item text and padded, so 7 becomes "07". Any
 * exception skips the callback.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class SingleOkClickListener implements View.OnClickListener {
    private final SingleTimePicker picker;

    /**
     * This is the same list the day adapter was built from, and it holds Dates that are cast back
     * below.
     */
    private final List dates;

    SingleOkClickListener(SingleTimePicker picker, List dates) {
        this.picker = picker;
        this.dates = dates;
    }

    @Override
    public final void onClick(View v) {
        if (picker.listener != null) {
            try {
                Date date = (Date) dates.get(picker.dayWheel.getCurrentItem());
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
                int hour = Integer.parseInt(picker.hourWheel.getViewAdapter().getItem(picker.hourWheel.getCurrentItem()));
                String hour1 = (hour < 10 ? "0" : "") + hour;
                int minute = Integer.parseInt(picker.minuteWheel.getViewAdapter().getItem(picker.minuteWheel.getCurrentItem()));
                String minute1 = (minute < 10 ? "0" : "") + minute;

                picker.listener.onTimeSelected(dateFmt.format(date) + " " + hour1 + ":" + minute1);
            } catch (Exception ex) {
                picker.dismiss();
            }
        }
        picker.dismiss();
    }
}
