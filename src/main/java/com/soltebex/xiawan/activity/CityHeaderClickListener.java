/*
 * Passes taps on the city list to the activity's selectCity, with row 0 mapping to no city.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.AdapterView;

final class CityHeaderClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity cityListActivity;

	CityHeaderClickListener(CityListActivity cityListActivity) {
		this.cityListActivity = cityListActivity;

	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Row 0 is skipped and later rows are shifted by one, so tapping row 3 selects
		// cities.get(2).
		if (position != 0) {
			cityListActivity.selectCity(cityListActivity.cities
					.get(position - 1));
		}
	}
}
