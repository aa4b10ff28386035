/*
 * Turns each hour-wheel change into message 1002 on the picker's handler, which later rebuilds the
 * minute wheel.
 */
package com.soltebex.xiawan.widget.timeselector;

final class RangeHourChangedListener implements WheelChangedListener {
    private final TimeRangePicker picker;

    RangeHourChangedListener(TimeRangePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onWheelChanged() {
        picker.handler.sendEmptyMessage(1002);
    }
}
