/*
 * One-shot location listener for the welcome screen. The first fix either saves the city and opens
 * its school list, or opens the list with a placeholder city, and then the manager is released.
 */
package com.soltebex.xiawan;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

final class LocationListener
	implements AMapLocationListener
{
	public final void onLocationChanged(AMapLocation location)
	{
		// A null location or a non-zero error code counts as failure. The null check comes first,
		// so getAMapException is never called on null.
		if(location != null && location.getAMapException().getErrorCode() == 0)
		{
			Runnable runnable = new CityLocationRunnable(this, location);
			FanrApp.getInstance().getMainHandler().post(runnable);
		} else
		{
			CityItem city = new CityItem();
			// The failure path passes code "-1" and calls startSchoolList directly instead of
			// posting to the main handler.
			city.setCode("-1");
			activity.startSchoolList(city);
		}
		// Stops updates after the first callback, so no further fixes arrive.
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

	public final void onProviderDisabled(String provider)
	{
	}

	public final void onProviderEnabled(String provider)
	{
	}

	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	LocationListener(WelcomeActivity activity, LocationManagerProxy locationManager)
	{
		this.activity = activity;
		this.locationManager = locationManager;
	}

	final LocationManagerProxy locationManager;
	final WelcomeActivity activity;
}
