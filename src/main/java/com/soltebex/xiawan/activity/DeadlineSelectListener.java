/*
 * Writes the time chosen in the deadline picker into sponsorTimeText. It reaches the activity
 * through the DeadlineClickListener that created it.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.timeselector.TimeSelectedCallback;

final class DeadlineSelectListener implements TimeSelectedCallback {
    private final DeadlineClickListener host;

    DeadlineSelectListener(DeadlineClickListener host) {
        this.host = host;
    }

    @Override
    public void onTimeSelected(String time) {
        host.activity.sponsorTimeText.setText(time);
    }
}
