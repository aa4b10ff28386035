/*
 * On click, builds a TimeRangePicker seeded with the sign-up deadline text and the end time text.
 * It attaches a DeadlineSelectListener, so a picked time is written back to the deadline field.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soltebex.xiawan.widget.timeselector.TimeRangePicker;

final class DeadlineClickListener implements OnClickListener {
    final GameCreateActivity activity;

    DeadlineClickListener(GameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeRangePicker endTimePicker = new TimeRangePicker(
                activity,
                activity.sponsorTimeText.getText().toString(),
                "",
                activity.endTimeText.getText().toString());
        endTimePicker.callback = new DeadlineSelectListener(this);
    }
}
