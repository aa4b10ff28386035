/*
 * Adapts WheelView's change callback, which has no arguments, to OnWheelChangedListener by
 * supplying the AbstractWheel it was built for.
 */
package com.soltebex.xiawan.widget.spinnerwheel;

import com.soltebex.xiawan.widget.timeselector.WheelChangedListener;

/**
 * Passes a wheel change on to an OnWheelChangedListener together with the wheel.
 */
final class WheelChangeBridge implements WheelChangedListener {
	final AbstractWheel wheel;
	final OnWheelChangedListener listener;

	WheelChangeBridge(AbstractWheel wheel, OnWheelChangedListener listener) {
		this.wheel = wheel;
		this.listener = listener;
	}

	@Override
	public final void onWheelChanged() {
		// Every call goes to the listener with the same stored wheel.
		listener.onWheelChanged(wheel);
	}
}
