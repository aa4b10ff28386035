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
                if (SingleTimePicker.dayWheel.getCurrentItem() == 0) {
                    Date currDate = new Date();
                    SingleTimePicker.hourWheel.setViewAdapter(new HourRangeAdapter(currDate.getHours(), 23));
                    if (SingleTimePicker.hourWheel.getCurrentItem() == 0) {
                        SingleTimePicker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(currDate.getMinutes(), 59));
                    } else {
                        SingleTimePicker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                    }
                } else {
                    SingleTimePicker.hourWheel.setViewAdapter(new HourRangeAdapter(0, 23));
                    SingleTimePicker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                }
                break;

            case 1002:
                if (SingleTimePicker.dayWheel.getCurrentItem() == 0 && SingleTimePicker.hourWheel.getCurrentItem() == 0) {
                    Date currDate = new Date();
                    SingleTimePicker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(currDate.getMinutes(), 59));
                }
                else if (SingleTimePicker.dayWheel.getCurrentItem() == 0 && SingleTimePicker.hourWheel.getCurrentItem() != 0){
                    SingleTimePicker.minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
                }
                break;
        }
    }
}
