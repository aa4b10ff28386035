/*
 * Receives the time chosen in the picker opened by GameCreateEndTimeClick and writes the string,
 * as is, into the activity's end-time text.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.timeselector.TimeSelectedCallback;

final class GameCreateEndTimeCallback implements TimeSelectedCallback {

	final GameCreateEndTimeClick parent;

	GameCreateEndTimeCallback(GameCreateEndTimeClick parent) {
		this.parent = parent;
	}

	@Override
	public void onTimeSelected(String _value) {
		parent.activity.endTimeText.setText(_value);
	}
}
