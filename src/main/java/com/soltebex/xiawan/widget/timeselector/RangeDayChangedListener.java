/*
 * Turns each day-wheel change into message 1001 on the picker's handler, which later rebuilds the
 * hour wheel.
 */
package com.soltebex.xiawan.widget.timeselector;

final class RangeDayChangedListener implements WheelChangedListener {
    private final TimeRangePicker picker;

    RangeDayChangedListener(TimeRangePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onWheelChanged() {
        this.picker.handler.sendEmptyMessage(1001);
    }
}
