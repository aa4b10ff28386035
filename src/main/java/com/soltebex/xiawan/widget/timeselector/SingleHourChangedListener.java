/*
 * Turns each hour-wheel change into message 1002 on the picker's handler, which later narrows the
 * minute range.
 */
package com.soltebex.xiawan.widget.timeselector;

final class SingleHourChangedListener implements WheelChangedListener {
    private final SingleTimePicker picker;

    SingleHourChangedListener(SingleTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onWheelChanged() {
        picker.handler.sendEmptyMessage(1002);
    }
}
