/*
 * Rebuilds the single picker's hour and minute adapters from the clock at the moment each message
 * is handled. Code 1001 (day change) resets both ranges, and 1002 (hour change) resets only
 * minutes. Only adapters are replaced; selected indexes are not set here.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

final class SingleUpdateHandler extends Handler {
    private final SingleTimePicker picker;

    SingleUpdateHandler(SingleTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Day 0 is today, so hours start at the current hour. With the first hour
                // selected, minutes start at the current minute.
                if (picker.dayWheel.getCurrentItem() == 0) {
                    Date currDate = new Date();
                    picker.hourWheel.setViewAdapter(new HourRangeAdapter(currDate.getHours(), 23));
                    if (picker.hourWheel.getCurrentItem() == 0) {
                        picker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(currDate.getMinutes(), 59));
                    } else {
                        picker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                    }
                } else {
                    picker.hourWheel.setViewAdapter(new HourRangeAdapter(0, 23));
                    picker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                }
                break;

            case 1002:
                // Only today needs narrowing. For later days 1001 already set 0–59, so 1002
                // changes nothing there.
                if (picker.dayWheel.getCurrentItem() == 0 && picker.hourWheel.getCurrentItem() == 0) {
                    Date currDate = new Date();
                    picker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(currDate.getMinutes(), 59));
                }
                else if (picker.dayWheel.getCurrentItem() == 0 && picker.hourWheel.getCurrentItem() != 0){
                    picker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                }
                break;
        }
    }
}
