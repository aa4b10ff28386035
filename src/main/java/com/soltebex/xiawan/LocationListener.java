package com.soltebex.xiawan;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

/**
 * One-shot listener: after the first AMap result, success or failure, updates are removed and the
 * manager destroyed.
 */
final class LocationListener
	implements AMapLocationListener
{
	public final void onLocationChanged(AMapLocation aMaplocation)
	{
		// Success means error code 0. The city is then built on the main handler.
		if(aMaplocation != null && aMaplocation.getAMapException().getErrorCode() == 0)
		{
			Runnable runnable = new CityLocationRunnable(this, aMaplocation);
			FanrApp.getInstance().getMainHandler().post(runnable);
		} else
		{
			// On failure the school list still opens, with city code "-1" and no name.
			CityItem cityitem = new CityItem();
			cityitem.setCode("-1");
			activity.startSchoolList(cityitem);
		}
		if(locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
	}

	@Deprecated
	public final void onLocationChanged(Location location)
	{
	}

	public final void onProviderDisabled(String s)
	{
	}

	public final void onProviderEnabled(String s)
	{
	}

	public final void onStatusChanged(String s, int i, Bundle bundle)
	{
	}

	LocationListener(WelcomeActivity welcomeactivity, LocationManagerProxy locationmanagerproxy)
	{
		activity = welcomeactivity;
		locationManager = locationmanagerproxy;
	}

	final LocationManagerProxy locationManager;
	final WelcomeActivity activity;
}
