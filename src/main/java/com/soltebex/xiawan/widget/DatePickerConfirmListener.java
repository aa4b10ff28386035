/*
 * Closes the date popup when its confirm button is tapped, then hands the popup's last tracked
 * year, month and day to the listener, if one is set.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class DatePickerConfirmListener implements View.OnClickListener {
	final DatePickerPopup picker;
	
	DatePickerConfirmListener(DatePickerPopup datePickerPopup) {
		this.picker = datePickerPopup; 
	}

	@Override
	public final void onClick(View v) {
		picker.popupWindow.dismiss();
		if(picker.dateListener != null){
			picker.dateListener.onDateSet(picker.year, picker.month, picker.day);
		}
	}
}
