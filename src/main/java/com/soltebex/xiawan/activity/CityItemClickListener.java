/*
 * Handles a tap on a city row. The row's tag must be a CityItem: its city name is toasted, and the
 * item is returned to the caller under the "city" extra before the list closes.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

final class CityItemClickListener implements android.view.View.OnClickListener {

	CityItemClickListener(CityListActivity cityListActivity)
	{
		activity = cityListActivity;
	}

	@Override
	public final void onClick(View view)
	{
		CityItem cityItem = (CityItem) view.getTag();
		PoastToast.createToast(activity.context, cityItem.getCity(), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("city", cityItem);
		activity.setResult(-1, intent);
		activity.finish();
	}

	private final CityListActivity activity;
}
