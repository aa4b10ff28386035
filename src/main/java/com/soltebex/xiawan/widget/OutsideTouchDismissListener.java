/*
 * When the date picker's content view is clicked, dismisses its popup, but only while the popup is
 * marked outside-touchable.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class OutsideTouchDismissListener implements View.OnClickListener {
	final DatePickerPopup picker;
	
	OutsideTouchDismissListener(DatePickerPopup picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View v) {
		if (picker.popupWindow.isOutsideTouchable()) {
			picker.popupWindow.dismiss();
		}
	}
}
