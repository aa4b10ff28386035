/*
 * Logs and does nothing else when the range picker's inner container is clicked, so taps inside it
 * do not reach the outer dismiss listener.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.util.Log;
import android.view.View;

final class RangeContainerClickListener implements View.OnClickListener {
    private final TimeRangePicker picker;

    RangeContainerClickListener(TimeRangePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View arg0) {
        Log.d("", "nothing need to do");
    }
}
