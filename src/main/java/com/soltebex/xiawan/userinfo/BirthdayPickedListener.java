/*
 * Stores each date the picker reports into page.birthday2 as a pending value; it takes effect only
 * when the confirm button copies it.
 */
package com.soltebex.xiawan.userinfo;

import com.soltebex.xiawan.widget.datepicker.views.DatePicker;

final class BirthdayPickedListener implements DatePicker.OnDatePickedListener {

	final UserInfoPage page;

	BirthdayPickedListener(UserInfoPage owner) {
		this.page = owner;
	}

	@Override
	public void onDatePicked(String date) {
		page.birthday2 = date;
	}
}
