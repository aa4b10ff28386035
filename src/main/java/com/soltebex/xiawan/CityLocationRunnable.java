/*
 * Runs on the handler that LocationListener posts it to after a successful fix. It builds a
 * CityItem from the location's city name, city code and the pinyin of that name, saves it through
 * the account manager, then opens the school list for that city.
 */
package com.soltebex.xiawan;

import com.amap.api.location.AMapLocation;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.PinyinUtils;

final class CityLocationRunnable
	implements Runnable
{

	CityLocationRunnable(LocationListener parent, AMapLocation location)
	{
		this.parent = parent;
		this.location = location;
	}

	public final void run()
	{
		CityItem item = new CityItem();
		item.setCity(location.getCity());
		item.setCode(location.getCityCode());
		String pinyin = PinyinUtils.toPinyin(location.getCity());
		item.setPinyin(pinyin);
		FanrApp.getInstance().accountManager.saveCity(item);
		parent.activity.startSchoolList(item);
	}

	final AMapLocation location;
	final LocationListener parent;
}
