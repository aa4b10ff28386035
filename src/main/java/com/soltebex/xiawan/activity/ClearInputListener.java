/*
 * On click, empties the city search field; setText also fires any text-change listeners attached
 * to that field.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {
	final CityListActivity cityListActivity;

	ClearInputListener(CityListActivity cityListActivity) {
		this.cityListActivity = cityListActivity;

	}

	@Override
	public final void onClick(View view) {
		cityListActivity.searchEditText.setText("");
	}
}
