package com.soltebex.xiawan;

import com.amap.api.location.AMapLocation;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.PinyinUtils;

/**
 * Runs on the main handler and turns the located city into a CityItem.
 */
final class CityLocationRunnable
	implements Runnable
{

	CityLocationRunnable(LocationListener locationlistener, AMapLocation amaplocation)
	{
		parent = locationlistener;
		location = amaplocation;
	}

	public final void run()
	{
		CityItem cityitem = new CityItem();
		cityitem.setCity(location.getCity());
		cityitem.setCode(location.getCityCode());
		String s = PinyinUtils.toPinyin(location.getCity());
		cityitem.setPinyin(s);
		// Saved before startSchoolList so the account already holds the city when the list opens.
		FanrApp.getInstance().accountManager.saveCity(cityitem);
		parent.activity.startSchoolList(cityitem);
	}

	final AMapLocation location;
	final LocationListener parent;
}
