/*
 * Callback reached through WheelChangeBridge when an AbstractWheel's current item changes.
 */
package com.soltebex.xiawan.widget.spinnerwheel;

/**
 * Told which wheel's current item changed.
 */
public interface OnWheelChangedListener {
	void onWheelChanged(AbstractWheel wheel);
}
