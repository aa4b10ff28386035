package com.soltebex.xiawan.widget;

import android.database.DataSetObserver;

import com.soltebex.xiawan.widget.spinnerwheel.AbstractWheel;
import com.soltebex.xiawan.widget.spinnerwheel.OnWheelChangedListener;
import com.soltebex.xiawan.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

final class DateWheelChangeListener implements OnWheelChangedListener {
	final DatePickerPopup picker;
	
	DateWheelChangeListener(DatePickerPopup picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onWheelChanged(AbstractWheel wheel) {
		// Wheel indexes are turned back into values: item 0 of the year wheel is minYear.
		picker.year = picker.yearWheel.getCurrentItem() + picker.minYear;  
        picker.month = picker.monthWheel.getCurrentItem() + 1;  
		// Only year or month changes reset the day wheel's maximum, from the values just read.
		if (wheel.getId() != picker.dayWheel.getId()) {
			int year = picker.year;
			int month = picker.month;
			// number of days in the selected month
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DATE, 1);
			// Rolling day 1 back wraps to the month's last day without changing the month, e.g. 29
			// for February in a leap year.
			calendar.roll(Calendar.DATE, false);
			int monthDays = calendar.get(Calendar.DATE);

			NumericWheelAdapter dayAdapter = picker.dayAdapter;
			dayAdapter.maxValue = monthDays;
			// Observers are told the data is invalid so the day wheel redraws with the new count.
			if (dayAdapter.dataSetObservers != null) {
				for (DataSetObserver observer : dayAdapter.dataSetObservers) {
					observer.onInvalidated();
				}
			}
		}
		
		// read after the day wheel has been fitted to the month's length
        picker.day = picker.dayWheel.getCurrentItem() + 1;
	}
}
