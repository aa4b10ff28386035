/*
 * Dismisses the single picker's popup directly when the full-size content view outside the inner
 * container is clicked.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.view.View;

final class SingleDismissListener implements View.OnClickListener {
    private final SingleTimePicker picker;

    SingleDismissListener(SingleTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        picker.popupWindow.dismiss();
    }
}
