/*
 * DataSetObserver that answers both changed and invalidated notices with the same call to
 * AbstractWheel.onDataChanged.
 */
package com.soltebex.xiawan.widget.spinnerwheel;

import android.database.DataSetObserver;

/**
 * Lets an AbstractWheel follow changes of its adapter's range.
 */
final class WheelDataObserver extends DataSetObserver {
	final AbstractWheel wheel;

	WheelDataObserver(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void onChanged() {
		wheel.onDataChanged();
	}

	@Override
	public final void onInvalidated() {
		wheel.onDataChanged();
	}
}
