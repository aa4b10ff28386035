/*
 * Supplies a wheel with the integers minValue through maxValue as text, where item i is minValue +
 * i and a null format gives plain String.valueOf. Observers are only collected here, in a list
 * created on the first registration.
 */
package com.soltebex.xiawan.widget.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;

import com.soltebex.xiawan.widget.timeselector.WheelItemSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers minValue..maxValue, each written with a String.format pattern such as "%02d月".
 * Whoever changes maxValue tells dataSetObservers.
 */
public class NumericWheelAdapter implements WheelItemSource {
	public int minValue;
	public int maxValue;
	private final String format;
	public List<DataSetObserver> dataSetObservers;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		if (dataSetObservers == null) {
			dataSetObservers = new ArrayList<DataSetObserver>();
		}
		dataSetObservers.add(observer);
	}

	@Override
	public int getCount() {
		// Clamped at zero, so a maxValue below minValue reads as an empty range; for example 1..12
		// gives 12 items.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		return format == null ? String.valueOf(value) : String.format(format, value);
	}

	/** The first value's index. */
	@Override
	public int getCurrentIndex() {
		return 0;
	}
}
