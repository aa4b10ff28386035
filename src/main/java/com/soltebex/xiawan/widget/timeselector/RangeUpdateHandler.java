/*
 * Runs the range picker's wheel refreshes from the message queue. Code 1001, sent on day changes,
 * rebuilds the hour wheel, and 1002, sent on hour changes, rebuilds the minute wheel. Other codes
 * are ignored.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.os.Handler;
import android.os.Message;

final class RangeUpdateHandler extends Handler {
    private final TimeRangePicker picker;

    RangeUpdateHandler(TimeRangePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                picker.updateHourWheel();
                break;

            case 1002:
                picker.updateMinuteWheel();
                break;
        }
    }
}
