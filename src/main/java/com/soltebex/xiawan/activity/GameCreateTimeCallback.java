/*
 * Writes the picked start time into the form. While the end time is still empty, it also opens the
 * end-time picker at once by calling that listener with endTimeRow.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.timeselector.TimeSelectedCallback;

final class GameCreateTimeCallback implements TimeSelectedCallback {

	final GameCreateActivity activity;

	GameCreateTimeCallback(GameCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelected(String _value) {
		activity.startTimeText.setText(_value);
		// Only a length of 0 counts as empty here; end-time text of spaces counts as set.
		if (activity.endTimeText.getText().toString().length() == 0) {
			activity.endTimeClickListener.onClick(activity.endTimeRow);
		}
	}
}
