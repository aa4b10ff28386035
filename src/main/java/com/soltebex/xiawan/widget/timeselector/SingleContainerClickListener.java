/*
 * Logs and does nothing else when the single picker's inner container is clicked, so taps inside
 * it do not reach the outer dismiss listener.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.util.Log;
import android.view.View;

final class SingleContainerClickListener implements View.OnClickListener {
    private final SingleTimePicker picker;

    SingleContainerClickListener(SingleTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View arg0) {
        Log.d("", "nothing need to do");
    }
}
