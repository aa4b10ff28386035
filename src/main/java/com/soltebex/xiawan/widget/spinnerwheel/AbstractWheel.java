/*
 * Extends WheelView with change listeners that receive the wheel itself, and passes adapter range
 * changes to the wheel through a WheelDataObserver.
 */
package com.soltebex.xiawan.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.soltebex.xiawan.widget.spinnerwheel.adapters.NumericWheelAdapter;
import com.soltebex.xiawan.widget.timeselector.WheelView;

/**
 * Wheel whose change listeners are told which wheel changed, and which follows changes of a
 * NumericWheelAdapter's range.
 */
public abstract class AbstractWheel extends WheelView {

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// Wrapped in a WheelChangeBridge so WheelView's own listener type can carry the wheel.
		addChangingListener(new WheelChangeBridge(this, listener));
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		super.setViewAdapter(adapter);
		adapter.registerDataSetObserver(new WheelDataObserver(this));
	}

	/** The adapter's range changed: keep the current item inside it and redraw. */
	final void onDataChanged() {
		// Calls super so the adapter is set again without registering another observer, as the
		// overload above would.
		super.setViewAdapter(getViewAdapter());
	}
}
